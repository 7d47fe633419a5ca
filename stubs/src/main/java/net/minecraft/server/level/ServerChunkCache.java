// Stand-in of the engine (not the real class).
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ChunkGenerator generator = new ChunkGenerator();
    private final Set<ChunkPos> loaded = new HashSet<>();

    public ChunkGenerator getGenerator() {
        return generator;
    }

    /**
     * True only for chunks marked through setChunkLoaded, a method the engine's class lacks.
     */
    public boolean hasChunk(int x, int z) {
        return loaded.contains(new ChunkPos(x, z));
    }

    public void setChunkLoaded(ChunkPos chunk, boolean isLoaded) {
        if (isLoaded) {
            loaded.add(chunk);
        } else {
            loaded.remove(chunk);
        }
    }
}
