/*
 * Server-side container that lets a player holding the structure rewind item pick one of a fixed
 * list of structure targets to preview or reset. Vanilla closes the menu once the player moves
 * away or stops holding the item. The server builds it from OpenData, whose write method
 * serializes the hand, open position and target list. The client rebuilds it through the buffer
 * constructor, which leaves serverLevel null. Select and reset requests call selectTarget and
 * resetTarget, which run validatePlayer, resolve the index with targetAt and report problems as a
 * ResetResultPacket carrying this menu's containerId; closing the menu cancels any preview started
 * for it.
 */
package org.hp.structure_rewind.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.hp.structure_rewind.StructureFinder;
import org.hp.structure_rewind.StructurePreviewService;
import org.hp.structure_rewind.StructureResetService;
import org.hp.structure_rewind.StructureTarget;
import org.hp.structure_rewind.Structure_rewind;
import org.hp.structure_rewind.network.NetworkHandler;

public final class StructureRewindMenu extends AbstractContainerMenu {
    /**
     * Compared against squared block distance, so the reach is 32 blocks: an offset of (20, 0, 25)
     * gives 400 + 625 = 1025, which is over 1024 and is rejected.
     */
    private static final int MAX_INTERACTION_DISTANCE_SQUARED = 32 * 32;

    /**
     * Null only when built from the network buffer on the client; validatePlayer treats null as a
     * failure while stillValid treats it as always valid.
     */
    @Nullable
    private final ServerLevel serverLevel;
    /**
     * Hand that held the item when the menu opened; the validity checks and the item consumed on a
     * successful reset both use this hand, not whichever hand holds the item now.
     */
    private final InteractionHand hand;
    private final BlockPos openPosition;
    private final List<StructureTarget> targets;

    public StructureRewindMenu(
            int containerId,
            Inventory inventory,
            ServerLevel serverLevel,
            OpenData openData
    ) {
        this(containerId, inventory, serverLevel, openData.hand(), openData.openPosition(), openData.targets());
    }

    private StructureRewindMenu(
            int containerId,
            Inventory inventory,
            @Nullable ServerLevel serverLevel,
            InteractionHand hand,
            BlockPos openPosition,
            List<StructureTarget> targets
    ) {
        super(Structure_rewind.STRUCTURE_REWIND_MENU.get(), containerId);
        this.serverLevel = serverLevel;
        this.hand = hand;
        this.openPosition = openPosition;
        // List.copyOf gives an unmodifiable list, so targets() can hand it out and indexes sent by
        // the client keep pointing at the same entries.
        this.targets = List.copyOf(targets);
    }

    public StructureRewindMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // Client path: no level is available here, so validatePlayer on this instance always fails
        // and stillValid always passes.
        this(containerId, inventory, null, OpenData.read(buffer));
    }

    /**
     * Payload shared by the server's open call and the client constructor; write and read must
     * keep the same field order.
     */
    public record OpenData(InteractionHand hand, BlockPos openPosition, List<StructureTarget> targets) {
        public OpenData {
            targets = List.copyOf(targets);
        }

        public void write(RegistryFriendlyByteBuf buffer) {
            // The hand travels as its enum ordinal, which read turns back with values(), so both
            // sides must use the same constant order.
            buffer.writeVarInt(hand.ordinal());
            buffer.writeBlockPos(openPosition);
            // The count prefix tells read how many targets follow; each target then encodes
            // itself.
            buffer.writeVarInt(targets.size());
            for (StructureTarget target : targets) {
                target.write(buffer);
            }
        }

        public static OpenData read(RegistryFriendlyByteBuf buffer) {
            InteractionHand hand = InteractionHand.values()[buffer.readVarInt()];
            BlockPos openPosition = buffer.readBlockPos();
            int targetCount = buffer.readVarInt();
            List<StructureTarget> targets = new ArrayList<>(targetCount);
            for (int index = 0; index < targetCount; index++) {
                targets.add(StructureTarget.read(buffer));
            }
            return new OpenData(hand, openPosition, targets);
        }
    }

    public List<StructureTarget> targets() {
        return targets;
    }

    /**
     * With three targets, index 3 fails through targetAt with invalid_target, as does an index
     * whose structure StructureFinder cannot find around openPosition. On success the preview is
     * handed to StructurePreviewService together with this menu, which removed later uses to
     * cancel it.
     */
    public void selectTarget(ServerPlayer player, int targetIndex) {
        if (!validatePlayer(player)) {
            return;
        }
        StructureTarget target = targetAt(targetIndex);
        if (target == null) {
            sendFailure(player, "message.structure_rewind.invalid_target");
            return;
        }
        Optional<StructureStart> start = StructureFinder.findTarget(serverLevel, openPosition, target);
        if (start.isEmpty()) {
            sendFailure(player, "message.structure_rewind.invalid_target");
            return;
        }
        StructurePreviewService.start(this, player, targetIndex, start.get());
        Structure_rewind.LOGGER.debug("Queued structure preview {} for {}.", target.structureId(), player.getGameProfile().getName());
    }

    /**
     * Once validation and the index lookup pass, the reset result is sent back whatever it says.
     * Only a successful reset removes one item from the stored hand, whose stack validatePlayer
     * checked just before.
     */
    public void resetTarget(ServerPlayer player, int targetIndex, boolean clearNonPlayerEntities) {
        if (!validatePlayer(player)) {
            return;
        }
        StructureTarget target = targetAt(targetIndex);
        if (target == null) {
            sendFailure(player, "message.structure_rewind.invalid_target");
            return;
        }

        StructureResetService.Result result = StructureResetService.reset(
                player,
                openPosition,
                target,
                clearNonPlayerEntities
        );
        NetworkHandler.sendToPlayer(
                player,
                new NetworkHandler.ResetResultPacket(containerId, result.success(), result.message())
        );
        if (result.success()) {
            player.getItemInHand(hand).shrink(1);
            Structure_rewind.LOGGER.debug("Consumed structure rewind item after successful reset for {}.", player.getGameProfile().getName());
        }
    }

    /**
     * Checks run in the order dimension, item, distance, and only the first failure is reported to
     * the player.
     */
    private boolean validatePlayer(ServerPlayer player) {
        if (serverLevel == null || player.level() != serverLevel) {
            sendFailure(player, "message.structure_rewind.invalid_dimension");
            return false;
        }
        if (!player.getItemInHand(hand).is(Structure_rewind.STRUCTURE_REWIND_ITEM.get())) {
            sendFailure(player, "message.structure_rewind.item_missing");
            return false;
        }
        if (player.blockPosition().distSqr(openPosition) > MAX_INTERACTION_DISTANCE_SQUARED) {
            sendFailure(player, "message.structure_rewind.too_far");
            return false;
        }
        return true;
    }

    @Nullable
    private StructureTarget targetAt(int targetIndex) {
        // Returns null for any negative or too-large index instead of throwing, so a bad client
        // value becomes a failure message.
        return targetIndex >= 0 && targetIndex < targets.size() ? targets.get(targetIndex) : null;
    }

    private void sendFailure(ServerPlayer player, String translationKey) {
        NetworkHandler.sendToPlayer(
                player,
                new NetworkHandler.ResetResultPacket(containerId, false, Component.translatable(translationKey))
        );
    }

    /**
     * The constructors add no slots, so shift-clicking has nothing to move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client instance has no level to compare against, so the menu is kept open there.
        if (serverLevel == null) {
            return true;
        }
        // Same three conditions as validatePlayer, but without messages; when any of them fails,
        // the server closes the menu.
        return player.level() == serverLevel
                && player.getItemInHand(hand).is(Structure_rewind.STRUCTURE_REWIND_ITEM.get())
                && player.blockPosition().distSqr(openPosition) <= MAX_INTERACTION_DISTANCE_SQUARED;
    }

    @Override
    public void removed(Player player) {
        // Pairs with the StructurePreviewService.start call in selectTarget, which was given this
        // same menu.
        StructurePreviewService.cancel(this);
        super.removed(player);
    }
}
