/*
 * Identifies one structure start by its structure ID and start chunk, and writes it to or reads it
 * from a network buffer.
 */
package org.hp.structure_rewind;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;

public record StructureTarget(ResourceLocation structureId, ChunkPos startChunk) {
    public void write(FriendlyByteBuf buffer) {
        buffer.writeResourceLocation(structureId);
        buffer.writeChunkPos(startChunk);
    }

    /**
     * Reads in the same order write uses: ID first, then chunk.
     */
    public static StructureTarget read(FriendlyByteBuf buffer) {
        return new StructureTarget(buffer.readResourceLocation(), buffer.readChunkPos());
    }
}
