// Stand-in of the engine (not the real class).
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = List.copyOf(pieces);
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    public Structure getStructure() {
        return structure;
    }

    public ChunkPos getChunkPos() {
        return chunkPos;
    }

    public List<StructurePiece> getPieces() {
        return pieces;
    }

    /** The smallest box holding every piece. */
    public BoundingBox getBoundingBox() {
        return pieces.stream().map(StructurePiece::getBoundingBox).reduce((a, b) -> new BoundingBox(
                Math.min(a.minX(), b.minX()), Math.min(a.minY(), b.minY()), Math.min(a.minZ(), b.minZ()),
                Math.max(a.maxX(), b.maxX()), Math.max(a.maxY(), b.maxY()), Math.max(a.maxZ(), b.maxZ())
        )).orElseThrow();
    }

    /**
     * An invalid start is written with all its fields here, where the engine writes only the id
     * INVALID; no references count is stored either.
     */
    public CompoundTag createTag(StructurePieceSerializationContext context, ChunkPos chunkPos) {
        CompoundTag tag = new CompoundTag();
        Registry<Structure> registry = context.registryAccess().registryOrThrow(Registries.STRUCTURE);
        tag.putString("id", registry.getResourceKey(structure).orElseThrow().location().toString());
        tag.putInt("ChunkX", chunkPos.x);
        tag.putInt("ChunkZ", chunkPos.z);
        ListTag children = new ListTag();
        for (StructurePiece piece : pieces) {
            children.add(piece.createTag());
        }
        tag.put("Children", children);
        return tag;
    }

    /** Null when the tag names no registered structure. */
    @Nullable
    public static StructureStart loadStaticStart(StructurePieceSerializationContext context, CompoundTag tag, long seed) {
        Structure structure = context.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.tryParse(tag.getString("id")));
        if (structure == null) {
            return null;
        }
        ListTag children = tag.getList("Children", Tag.TAG_COMPOUND);
        List<StructurePiece> pieces = new ArrayList<>();
        for (int index = 0; index < children.size(); index++) {
            pieces.add(new StructurePiece(children.getCompound(index)));
        }
        return new StructureStart(structure, new ChunkPos(tag.getInt("ChunkX"), tag.getInt("ChunkZ")), pieces);
    }

    /** Places each piece clipped to chunkBox. */
    public void placeInChunk(ServerLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos) {
        // The manager, generator and random are ignored here, and no after-place step of the
        // structure runs, unlike the engine.
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(chunkBox)) {
                piece.postProcess(level, chunkBox);
            }
        }
    }
}
