/*
 * Streams the world's current blocks inside a chosen structure start to a player, spread over
 * server ticks. start registers one task per menu and sends an empty first packet. Each tick, a
 * task walks up to 1024 positions of its piece bounding boxes and sends the non-air block states
 * it finds, as offsets from the start's overall box minimum. A task is dropped when the player no
 * longer has that menu open, leaves the level, or when every piece has been walked.
 */
package org.hp.structure_rewind;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.hp.structure_rewind.menu.StructureRewindMenu;
import org.hp.structure_rewind.network.NetworkHandler;

public final class StructurePreviewService {
    private static final int BLOCKS_PER_TICK = 1024;
    /**
     * Menus are held as weak keys, so a menu with no other references loses its task. Starting
     * again for the same menu replaces the old task.
     */
    private static final Map<StructureRewindMenu, PreviewTask> ACTIVE_TASKS = new WeakHashMap<>();

    private StructurePreviewService() {
    }

    public static void start(StructureRewindMenu menu, ServerPlayer player, int targetIndex, StructureStart start) {
        PreviewTask task = new PreviewTask(menu, player, targetIndex, start);
        ACTIVE_TASKS.put(menu, task);
        // The first packet carries no blocks, with append and complete both false.
        NetworkHandler.sendToPlayer(player, task.createPacket(List.of(), false, false));
        Structure_rewind.LOGGER.debug(
                "Started full structure preview for {} at {} with {} blocks per tick.",
                player.getGameProfile().getName(),
                start.getChunkPos(),
                BLOCKS_PER_TICK
        );
    }

    public static void cancel(StructureRewindMenu menu) {
        ACTIVE_TASKS.remove(menu);
    }

    public static void tick() {
        Iterator<Map.Entry<StructureRewindMenu, PreviewTask>> iterator = ACTIVE_TASKS.entrySet().iterator();
        while (iterator.hasNext()) {
            PreviewTask task = iterator.next().getValue();
            // Invalid tasks are removed before sampling, so nothing more is sent once the menu is
            // gone.
            if (!task.isValid()) {
                iterator.remove();
                continue;
            }

            PreviewBatch batch = task.sample(BLOCKS_PER_TICK);
            // A batch holding only air or repeats sends nothing unless it finishes the walk, so a
            // packet with complete set is always sent at the end.
            if (!batch.blocks().isEmpty() || batch.complete()) {
                NetworkHandler.sendToPlayer(task.player(), task.createPacket(batch.blocks(), true, batch.complete()));
            }
            if (batch.complete()) {
                iterator.remove();
                Structure_rewind.LOGGER.debug(
                        "Completed full structure preview for {} at {}.",
                        task.player().getGameProfile().getName(),
                        task.startChunk()
                );
            }
        }
    }

    private static final class PreviewTask {
        private final StructureRewindMenu menu;
        private final ServerPlayer player;
        private final ServerLevel level;
        private final int targetIndex;
        private final BoundingBox totalBox;
        private final List<BoundingBox> pieceBoxes;
        /**
         * Positions already walked, packed as longs; pieces may overlap, and each block is read
         * and sent once.
         */
        private final LongSet visitedPositions = new LongOpenHashSet();

        /**
         * Walk cursor: pieceIndex selects the box, currentBox is null between boxes, and x, y, z
         * is the next position inside it.
         */
        private int pieceIndex;
        @Nullable
        private BoundingBox currentBox;
        private int x;
        private int y;
        private int z;

        private PreviewTask(StructureRewindMenu menu, ServerPlayer player, int targetIndex, StructureStart start) {
            this.menu = menu;
            this.player = player;
            this.level = player.serverLevel();
            this.targetIndex = targetIndex;
            this.totalBox = start.getBoundingBox();
            this.pieceBoxes = start.getPieces().stream()
                    .map(StructurePiece::getBoundingBox)
                    .toList();
        }

        private boolean isValid() {
            return player.containerMenu == menu
                    && player.level() == level
                    && menu.stillValid(player);
        }

        private PreviewBatch sample(int positionCount) {
            List<NetworkHandler.PreviewBlock> blocks = new ArrayList<>();
            int processed = 0;
            // The budget counts every position walked, repeats and air included, so one call reads
            // at most positionCount blocks. With zero pieces the loop never runs and the first
            // batch is already complete.
            while (processed < positionCount && pieceIndex < pieceBoxes.size()) {
                prepareCurrentBox();
                long packedPosition = BlockPos.asLong(x, y, z);
                // Offsets from the whole start's box minimum, so x=105 with minX=100 is sent as 5.
                // They are taken before advanceCursor moves the cursor.
                int relativeX = x - totalBox.minX();
                int relativeY = y - totalBox.minY();
                int relativeZ = z - totalBox.minZ();
                advanceCursor();
                processed++;

                if (!visitedPositions.add(packedPosition)) {
                    continue;
                }

                BlockState state = level.getBlockState(BlockPos.of(packedPosition));
                if (state.isAir()) {
                    continue;
                }
                int stateId = Block.BLOCK_STATE_REGISTRY.getId(state);
                // Only non-negative registry IDs are sent.
                if (stateId >= 0) {
                    blocks.add(new NetworkHandler.PreviewBlock(relativeX, relativeY, relativeZ, stateId));
                }
            }
            return new PreviewBatch(blocks, pieceIndex >= pieceBoxes.size());
        }

        /**
         * Loads the next piece box and puts the cursor on its minimum corner once the previous box
         * is finished.
         */
        private void prepareCurrentBox() {
            if (currentBox == null && pieceIndex < pieceBoxes.size()) {
                currentBox = pieceBoxes.get(pieceIndex);
                x = currentBox.minX();
                y = currentBox.minY();
                z = currentBox.minZ();
            }
        }

        /**
         * Steps z fastest, then y, then x, with inclusive maxima. A box spanning 0..1 on each axis
         * yields 8 positions, (0,0,0), (0,0,1), (0,1,0) through (1,1,1). After the last one,
         * pieceIndex moves on and currentBox is cleared.
         */
        private void advanceCursor() {
            if (z < currentBox.maxZ()) {
                z++;
                return;
            }
            z = currentBox.minZ();
            if (y < currentBox.maxY()) {
                y++;
                return;
            }
            y = currentBox.minY();
            if (x < currentBox.maxX()) {
                x++;
                return;
            }
            pieceIndex++;
            currentBox = null;
        }

        private NetworkHandler.StructurePreviewPacket createPacket(List<NetworkHandler.PreviewBlock> blocks, boolean append, boolean complete) {
            return new NetworkHandler.StructurePreviewPacket(
                    menu.containerId,
                    targetIndex,
                    level.dimension().location(),
                    totalBox,
                    pieceBoxes,
                    1,
                    append,
                    complete,
                    blocks
            );
        }

        private ChunkPos startChunk() {
            // Shifting right by 4 turns block coordinates into chunk coordinates, rounding down:
            // minX -17 gives chunk -2. This value is used only in the completion log.
            return new ChunkPos(totalBox.minX() >> 4, totalBox.minZ() >> 4);
        }

        private ServerPlayer player() {
            return player;
        }
    }

    private record PreviewBatch(List<NetworkHandler.PreviewBlock> blocks, boolean complete) {
    }
}
