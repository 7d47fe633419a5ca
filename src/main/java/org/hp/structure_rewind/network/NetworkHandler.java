/*
 * Registers and carries the mod's four custom packets between client and server. The two
 * client-to-server packets, select and reset, each name a container id and a target index. Their
 * handlers run on the main thread and forward to the player's open StructureRewindMenu only when
 * its id matches. The two server-to-client packets carry preview data and reset outcomes and are
 * handed to ClientPreviewState. Each packet record pairs a Type id under the mod namespace with a
 * StreamCodec built from its own encode and decode, which must read fields in exactly the order
 * they were written; register must be given the mod event bus so registerPayloads runs when
 * payload registration fires.
 */
package org.hp.structure_rewind.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.hp.structure_rewind.Structure_rewind;
import org.hp.structure_rewind.client.ClientPreviewState;
import org.hp.structure_rewind.menu.StructureRewindMenu;

public final class NetworkHandler {
    /**
     * All four payloads are registered under this version string, so it is tied to their wire
     * layout below.
     */
    private static final String PROTOCOL_VERSION = "3";

    private NetworkHandler() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(NetworkHandler::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registration method decides the receiving side: playToServer handlers run on the
        // server and playToClient handlers on the client.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToServer(
                SelectStructurePacket.TYPE,
                SelectStructurePacket.STREAM_CODEC,
                NetworkHandler::handleSelect
        );
        registrar.playToServer(
                ResetStructurePacket.TYPE,
                ResetStructurePacket.STREAM_CODEC,
                NetworkHandler::handleReset
        );
        registrar.playToClient(
                StructurePreviewPacket.TYPE,
                StructurePreviewPacket.STREAM_CODEC,
                NetworkHandler::handlePreview
        );
        registrar.playToClient(
                ResetResultPacket.TYPE,
                ResetResultPacket.STREAM_CODEC,
                NetworkHandler::handleResult
        );
    }

    /**
     * Thin wrapper so menu code sends through one place; sendToServer is its client-side
     * counterpart.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /**
     * enqueueWork moves the body onto the main game thread, where reading player.containerMenu and
     * changing the world are allowed. The id check drops packets meant for a menu the player has
     * since closed or replaced; all further checks happen in selectTarget.
     */
    private static void handleSelect(SelectStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player
                    && player.containerMenu instanceof StructureRewindMenu menu
                    && menu.containerId == packet.containerId()) {
                menu.selectTarget(player, packet.targetIndex());
            }
        });
    }

    /**
     * Same gate as handleSelect; the entity-clearing flag is passed to resetTarget unchanged.
     */
    private static void handleReset(ResetStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player
                    && player.containerMenu instanceof StructureRewindMenu menu
                    && menu.containerId == packet.containerId()) {
                menu.resetTarget(player, packet.targetIndex(), packet.clearNonPlayerEntities());
            }
        });
    }

    /**
     * Runs on the client thread; what the preview fields mean is left to ClientPreviewState.
     */
    private static void handlePreview(StructurePreviewPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> ClientPreviewState.apply(packet));
    }

    private static void handleResult(ResetResultPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> ClientPreviewState.applyResult(packet));
    }

    /**
     * Six four-byte ints, 24 bytes per box, in min x, y, z then max x, y, z order, which readBox
     * reads back in the same order into the BoundingBox constructor.
     */
    private static void writeBox(RegistryFriendlyByteBuf buffer, BoundingBox box) {
        buffer.writeInt(box.minX());
        buffer.writeInt(box.minY());
        buffer.writeInt(box.minZ());
        buffer.writeInt(box.maxX());
        buffer.writeInt(box.maxY());
        buffer.writeInt(box.maxZ());
    }

    private static BoundingBox readBox(RegistryFriendlyByteBuf buffer) {
        return new BoundingBox(
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt()
        );
    }

    /**
     * Client request to preview the target at targetIndex of the menu whose id is containerId.
     */
    public record SelectStructurePacket(
            int containerId,
            int targetIndex
    ) implements CustomPacketPayload {
        public static final Type<SelectStructurePacket> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(Structure_rewind.MODID, "select_structure")
        );

        /**
         * CustomPacketPayload.codec takes the writer first and the reader second.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectStructurePacket> STREAM_CODEC = CustomPacketPayload.codec(
                SelectStructurePacket::encode,
                SelectStructurePacket::decode
        );

        private static void encode(SelectStructurePacket packet, RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(packet.containerId());
            buffer.writeVarInt(packet.targetIndex());
        }

        private static SelectStructurePacket decode(RegistryFriendlyByteBuf buffer) {
            return new SelectStructurePacket(buffer.readVarInt(), buffer.readVarInt());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client request to reset a target; clearNonPlayerEntities comes from the client and is passed
     * on as sent.
     */
    public record ResetStructurePacket(
            int containerId,
            int targetIndex,
            boolean clearNonPlayerEntities
    ) implements CustomPacketPayload {
        public static final Type<ResetStructurePacket> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(Structure_rewind.MODID, "reset_structure")
        );

        public static final StreamCodec<RegistryFriendlyByteBuf, ResetStructurePacket> STREAM_CODEC = CustomPacketPayload.codec(
                ResetStructurePacket::encode,
                ResetStructurePacket::decode
        );

        private static void encode(ResetStructurePacket packet, RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(packet.containerId());
            buffer.writeVarInt(packet.targetIndex());
            // The flag is written after both varints, and decode reads it in the same position.
            buffer.writeBoolean(packet.clearNonPlayerEntities());
        }

        private static ResetStructurePacket decode(RegistryFriendlyByteBuf buffer) {
            return new ResetStructurePacket(buffer.readVarInt(), buffer.readVarInt(), buffer.readBoolean());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * One sampled block position with its stateId. Coordinates go over the wire as varints, so
     * values from 0 to 16383 take one or two bytes while any negative coordinate takes five.
     */
    public record PreviewBlock(int x, int y, int z, int stateId) {
    }

    public record StructurePreviewPacket(
            int containerId,
            int targetIndex,
            ResourceLocation dimension,
            BoundingBox totalBox,
            List<BoundingBox> pieces,
            int sampleStep,
            boolean append,
            boolean complete,
            List<PreviewBlock> blocks
    ) implements CustomPacketPayload {
        public static final Type<StructurePreviewPacket> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(Structure_rewind.MODID, "structure_preview")
        );

        public static final StreamCodec<RegistryFriendlyByteBuf, StructurePreviewPacket> STREAM_CODEC = CustomPacketPayload.codec(
                StructurePreviewPacket::encode,
                StructurePreviewPacket::decode
        );

        /**
         * The copies make the lists unmodifiable, and List.copyOf throws on null elements, so a
         * packet cannot hold a null piece or block.
         */
        public StructurePreviewPacket {
            pieces = List.copyOf(pieces);
            blocks = List.copyOf(blocks);
        }

        /**
         * Wire order differs from the record's component order: sampleStep, append and complete go
         * before the piece list even though pieces is declared earlier, so encode and decode must
         * change together.
         */
        private static void encode(StructurePreviewPacket packet, RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(packet.containerId());
            buffer.writeVarInt(packet.targetIndex());
            buffer.writeResourceLocation(packet.dimension());
            writeBox(buffer, packet.totalBox());
            buffer.writeVarInt(packet.sampleStep());
            buffer.writeBoolean(packet.append());
            buffer.writeBoolean(packet.complete());
            // Each list is count-prefixed and decode uses the count to size its ArrayList and
            // loop, so an empty list costs one byte.
            buffer.writeVarInt(packet.pieces().size());
            for (BoundingBox piece : packet.pieces()) {
                writeBox(buffer, piece);
            }
            buffer.writeVarInt(packet.blocks().size());
            for (PreviewBlock block : packet.blocks()) {
                buffer.writeVarInt(block.x());
                buffer.writeVarInt(block.y());
                buffer.writeVarInt(block.z());
                buffer.writeVarInt(block.stateId());
            }
        }

        private static StructurePreviewPacket decode(RegistryFriendlyByteBuf buffer) {
            int containerId = buffer.readVarInt();
            int targetIndex = buffer.readVarInt();
            ResourceLocation dimension = buffer.readResourceLocation();
            BoundingBox totalBox = readBox(buffer);
            int sampleStep = buffer.readVarInt();
            boolean append = buffer.readBoolean();
            boolean complete = buffer.readBoolean();

            int pieceCount = buffer.readVarInt();
            List<BoundingBox> pieces = new ArrayList<>(pieceCount);
            for (int index = 0; index < pieceCount; index++) {
                pieces.add(readBox(buffer));
            }

            int blockCount = buffer.readVarInt();
            List<PreviewBlock> blocks = new ArrayList<>(blockCount);
            for (int index = 0; index < blockCount; index++) {
                // Java evaluates arguments left to right, so the four reads fill x, y, z and
                // stateId in the order encode wrote them.
                blocks.add(new PreviewBlock(
                        buffer.readVarInt(),
                        buffer.readVarInt(),
                        buffer.readVarInt(),
                        buffer.readVarInt()
                ));
            }

            return new StructurePreviewPacket(containerId, targetIndex, dimension, totalBox, pieces, sampleStep, append, complete, blocks);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Sent by the menu for both validation failures and reset outcomes; containerId is the sending
     * menu's id.
     */
    public record ResetResultPacket(
            int containerId,
            boolean success,
            Component message
    ) implements CustomPacketPayload {
        public static final Type<ResetResultPacket> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(Structure_rewind.MODID, "reset_result")
        );

        public static final StreamCodec<RegistryFriendlyByteBuf, ResetResultPacket> STREAM_CODEC = CustomPacketPayload.codec(
                ResetResultPacket::encode,
                ResetResultPacket::decode
        );

        private static void encode(ResetResultPacket packet, RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(packet.containerId());
            buffer.writeBoolean(packet.success());
            // The message goes through the component stream codec rather than as plain text, so a
            // translatable component such as the menu's failure keys reaches the client as a key
            // and is translated there.
            ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buffer, packet.message());
        }

        private static ResetResultPacket decode(RegistryFriendlyByteBuf buffer) {
            return new ResetResultPacket(
                    buffer.readVarInt(),
                    buffer.readBoolean(),
                    ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buffer)
            );
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
