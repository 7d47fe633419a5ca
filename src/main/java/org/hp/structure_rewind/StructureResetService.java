/*
 * Rebuilds a chosen structure in place. reset re-resolves the target at the given position,
 * serializes its start to NBT, rewrites some per-piece flags, and loads a new start from that tag
 * with the world seed. It changes the world only after every chunk touched by either start is
 * confirmed loaded. It then removes randomizable container blocks in the old pieces, optionally
 * discards unowned mobs, and places the new start chunk by chunk. The outcome is a Result carrying
 * a translated message.
 */
package org.hp.structure_rewind;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;

public final class StructureResetService {
    private StructureResetService() {
    }

    public static Result reset(ServerPlayer player, BlockPos openPosition, StructureTarget target, boolean clearNonPlayerEntities) {
        ServerLevel level = player.serverLevel();
        // Re-resolved so that a target no longer matching a valid, allowed start at this position
        // fails with invalid_target instead of being rebuilt.
        Optional<StructureStart> originalOptional = StructureFinder.findTarget(level, openPosition, target);
        if (originalOptional.isEmpty()) {
            return failure("message.structure_rewind.invalid_target");
        }

        StructureStart original = originalOptional.get();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        StructureStart resetStart;
        try {
            // The pieces pass through NBT: the tag is edited, and loadStaticStart builds a new
            // start from it, which is the one placed later.
            StructurePieceSerializationContext context = StructurePieceSerializationContext.fromLevel(level);
            CompoundTag startTag = original.createTag(context, original.getChunkPos());
            resetPieceStates(startTag.getList("Children", Tag.TAG_COMPOUND), level.getRandom());
            resetStart = StructureStart.loadStaticStart(context, startTag, level.getSeed());
        } catch (RuntimeException exception) {
            Structure_rewind.LOGGER.error(
                    "Failed to reload structure pieces {} for {}.",
                    target.structureId(),
                    player.getGameProfile().getName(),
                    exception
            );
            return failure("message.structure_rewind.generation_failed");
        }
        if (resetStart == null || !resetStart.isValid()) {
            Structure_rewind.LOGGER.warn("Reloaded structure {} has no valid pieces.", target.structureId());
            return failure("message.structure_rewind.generation_failed");
        }

        // Covers both the old and the new layout, taken from each start box and each piece box.
        Set<ChunkPos> chunks = requiredChunks(original, resetStart);
        // Every chunk must already be loaded; a single missing chunk aborts before anything is
        // cleared or placed.
        for (ChunkPos chunk : chunks) {
            if (!level.getChunkSource().hasChunk(chunk.x, chunk.z)) {
                Structure_rewind.LOGGER.warn(
                        "Structure {} cannot be reset because chunk {}, {} is not loaded.",
                        target.structureId(),
                        chunk.x,
                        chunk.z
                );
                return failure("message.structure_rewind.chunks_not_loaded");
            }
        }

        // Clearing uses the original pieces, so containers and mobs are removed where the old
        // structure stood.
        int clearedContainers = clearRandomizableContainers(level, original.getPieces());
        int clearedMobs = clearNonPlayerEntities ? clearNonPlayerMobs(level, original.getPieces()) : 0;
        try {
            for (ChunkPos chunk : chunks) {
                // Each chunk gets a box spanning its full column over the level's build height, so
                // placeInChunk is limited only by the chunk's horizontal edges.
                BoundingBox chunkBox = new BoundingBox(
                        chunk.getMinBlockX(), level.getMinBuildHeight(), chunk.getMinBlockZ(),
                        chunk.getMaxBlockX(), level.getMaxBuildHeight(), chunk.getMaxBlockZ()
                );
                resetStart.placeInChunk(level, level.structureManager(), generator, level.getRandom(), chunkBox, chunk);
            }
        } catch (RuntimeException exception) {
            Structure_rewind.LOGGER.error(
                    "Failed to place reset structure {} for {}.",
                    target.structureId(),
                    player.getGameProfile().getName(),
                    exception
            );
            return failure("message.structure_rewind.placement_failed");
        }

        Structure_rewind.LOGGER.info(
                "Reset structure {} for {}. Cleared {} containers and {} non-player mobs across {} chunks.",
                target.structureId(),
                player.getGameProfile().getName(),
                clearedContainers,
                clearedMobs,
                chunks.size()
        );
        return new Result(true, Component.translatable(
                "message.structure_rewind.reset_success",
                Component.literal(target.structureId().toString()),
                clearedContainers,
                clearedMobs,
                chunks.size()
        ));
    }

    /**
     * For the listed piece ids, sets the named boolean fields of the serialized piece to false.
     * The last two ids instead get true with a 1 in 3 chance (nextInt(3) == 0). Pieces with any
     * other id are left unchanged.
     */
    private static void resetPieceStates(ListTag pieces, RandomSource random) {
        for (int index = 0; index < pieces.size(); index++) {
            CompoundTag piece = pieces.getCompound(index);
            switch (piece.getString("id")) {
                case "minecraft:tedp" -> {
                    piece.putBoolean("hasPlacedChest0", false);
                    piece.putBoolean("hasPlacedChest1", false);
                    piece.putBoolean("hasPlacedChest2", false);
                    piece.putBoolean("hasPlacedChest3", false);
                }
                case "minecraft:tejp" -> {
                    piece.putBoolean("placedMainChest", false);
                    piece.putBoolean("placedHiddenChest", false);
                    piece.putBoolean("placedTrap1", false);
                    piece.putBoolean("placedTrap2", false);
                }
                case "minecraft:mscorridor" -> piece.putBoolean("hps", false);
                case "minecraft:nemt", "minecraft:shpr" -> piece.putBoolean("Mob", false);
                case "minecraft:shcc" -> piece.putBoolean("Chest", false);
                case "minecraft:nesclt", "minecraft:nescrt" -> piece.putBoolean("Chest", random.nextInt(3) == 0);
                default -> {
                }
            }
        }
    }

    private static Set<ChunkPos> requiredChunks(StructureStart original, StructureStart resetStart) {
        Set<ChunkPos> chunks = new HashSet<>();
        // Includes the original so that chunks covered only by the old layout are also checked and
        // placed.
        for (StructureStart start : List.of(original, resetStart)) {
            chunks.addAll(chunksFor(start.getBoundingBox()));
            for (StructurePiece piece : start.getPieces()) {
                chunks.addAll(chunksFor(piece.getBoundingBox()));
            }
        }
        return chunks;
    }

    private static int clearRandomizableContainers(ServerLevel level, List<StructurePiece> pieces) {
        LongSet visited = new LongOpenHashSet();
        int cleared = 0;
        for (StructurePiece piece : pieces) {
            BoundingBox box = piece.getBoundingBox();
            for (int x = box.minX(); x <= box.maxX(); x++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    for (int z = box.minZ(); z <= box.maxZ(); z++) {
                        long packedPosition = BlockPos.asLong(x, y, z);
                        // Skips blocks already visited, since overlapping piece boxes would
                        // otherwise reach the same block twice.
                        if (!visited.add(packedPosition)) {
                            continue;
                        }
                        BlockPos position = BlockPos.of(packedPosition);
                        // The block entity is removed before the block is set to air with full
                        // update flags; each cleared container adds one to the count.
                        if (level.getBlockEntity(position) instanceof RandomizableContainerBlockEntity) {
                            level.removeBlockEntity(position);
                            level.setBlock(position, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                            cleared++;
                        }
                    }
                }
            }
        }
        return cleared;
    }

    private static int clearNonPlayerMobs(ServerLevel level, List<StructurePiece> pieces) {
        Set<UUID> clearedIds = new HashSet<>();
        for (StructurePiece piece : pieces) {
            BoundingBox box = piece.getBoundingBox();
            // BoundingBox maxima are inclusive block coordinates while AABB is continuous, so 1 is
            // added: a box 0..15 becomes 0.0 to 16.0 and covers the whole last block.
            AABB area = new AABB(
                    box.minX(),
                    box.minY(),
                    box.minZ(),
                    box.maxX() + 1,
                    box.maxY() + 1,
                    box.maxZ() + 1
            );
            for (Mob mob : level.getEntitiesOfClass(Mob.class, area)) {
                // Mobs that report an owner UUID are kept.
                if (mob instanceof OwnableEntity ownable && ownable.getOwnerUUID() != null) {
                    continue;
                }
                // A mob found in several overlapping pieces is discarded and counted once, by
                // UUID.
                if (clearedIds.add(mob.getUUID())) {
                    mob.discard();
                }
            }
        }
        return clearedIds.size();
    }

    private static List<ChunkPos> chunksFor(BoundingBox box) {
        // blockToSectionCoord shifts right by 4, so minX -1 and maxX 31 give chunk columns -1 to
        // 1; rangeClosed includes both corners.
        ChunkPos min = new ChunkPos(SectionPos.blockToSectionCoord(box.minX()), SectionPos.blockToSectionCoord(box.minZ()));
        ChunkPos max = new ChunkPos(SectionPos.blockToSectionCoord(box.maxX()), SectionPos.blockToSectionCoord(box.maxZ()));
        return ChunkPos.rangeClosed(min, max).toList();
    }

    private static Result failure(String translationKey) {
        return new Result(false, Component.translatable(translationKey));
    }

    /**
     * success is false on every failure path, and the message is then just the translated key.
     */
    public record Result(boolean success, Component message) {
    }
}
