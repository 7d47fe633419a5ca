/*
 * An item whose server-side use lists the allowed structures at the player's block and opens the
 * selector menu. The same OpenData, holding the hand, position and targets, goes to the
 * server-side menu constructor. Through openData::write it also goes into the buffer sent when the
 * menu opens.
 */
package org.hp.structure_rewind;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.hp.structure_rewind.menu.StructureRewindMenu;

public final class StructureRewindItem extends Item {
    public StructureRewindItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client side only reports success; the server does the lookup and opens the menu.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // The block position used for the lookup is also stored in OpenData beside the list
            // built from it.
            List<StructureTarget> targets = StructureFinder.findAt(serverPlayer.serverLevel(), serverPlayer.blockPosition());
            StructureRewindMenu.OpenData openData = new StructureRewindMenu.OpenData(
                    hand,
                    serverPlayer.blockPosition(),
                    targets
            );
            // The factory ignores its player argument and uses the captured serverPlayer and its
            // level.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, ignoredPlayer) -> new StructureRewindMenu(
                            containerId,
                            inventory,
                            serverPlayer.serverLevel(),
                            openData
                    ),
                    Component.translatable("screen.structure_rewind.title")
            ), openData::write);
            Structure_rewind.LOGGER.debug(
                    "Opened structure selector for {} with {} targets.",
                    serverPlayer.getGameProfile().getName(),
                    targets.size()
            );
        }
        return InteractionResultHolder.success(stack);
    }

    @Override
    public Component getName(ItemStack stack) {
        // Every stack gets the same translated name.
        return Component.translatable("item.structure_rewind.structure_rewind");
    }
}
