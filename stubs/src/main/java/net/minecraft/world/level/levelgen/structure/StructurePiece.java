// Stand-in of the engine (not the real class).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A piece with a type id and a box that it fills with one block state. Its tag holds "id", "BB",
 * "fill" and any flags written into it, which are kept across a save and load.
 */
public class StructurePiece {
    private final CompoundTag tag;
    private final BoundingBox boundingBox;
    private final BlockState fill;

    public StructurePiece(String id, BoundingBox box, BlockState fill) {
        this(pieceTag(id, box, fill));
    }

    public StructurePiece(CompoundTag tag) {
        int[] box = tag.getIntArray("BB");
        this.tag = tag;
        this.boundingBox = new BoundingBox(box[0], box[1], box[2], box[3], box[4], box[5]);
        this.fill = Block.stateById(tag.getInt("fill"));
    }

    private static CompoundTag pieceTag(String id, BoundingBox box, BlockState fill) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.putIntArray("BB", new int[] {box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()});
        tag.putInt("fill", Block.BLOCK_STATE_REGISTRY.getId(fill));
        return tag;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public CompoundTag createTag() {
        return tag.copy();
    }

    /** Fills the part of the box inside chunkBox. */
    public void postProcess(ServerLevel level, BoundingBox chunkBox) {
        for (int x = Math.max(boundingBox.minX(), chunkBox.minX()); x <= Math.min(boundingBox.maxX(), chunkBox.maxX()); x++) {
            for (int y = Math.max(boundingBox.minY(), chunkBox.minY()); y <= Math.min(boundingBox.maxY(), chunkBox.maxY()); y++) {
                for (int z = Math.max(boundingBox.minZ(), chunkBox.minZ()); z <= Math.min(boundingBox.maxZ(), chunkBox.maxZ()); z++) {
                    level.setBlock(new BlockPos(x, y, z), fill, Block.UPDATE_ALL);
                }
            }
        }
    }
}
