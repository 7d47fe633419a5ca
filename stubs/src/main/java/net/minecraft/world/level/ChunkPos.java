// Stand-in of the engine (not the real class).
package net.minecraft.world.level;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos position) {
        this(position.x() >> 4, position.z() >> 4);
    }

    public long toLong() {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public int getMinBlockX() {
        return x << 4;
    }

    public int getMinBlockZ() {
        return z << 4;
    }

    public int getMaxBlockX() {
        return (x << 4) + 15;
    }

    public int getMaxBlockZ() {
        return (z << 4) + 15;
    }

    public static Stream<ChunkPos> rangeClosed(ChunkPos from, ChunkPos to) {
        return IntStream.rangeClosed(Math.min(from.x, to.x), Math.max(from.x, to.x)).boxed()
                .flatMap(x -> IntStream.rangeClosed(Math.min(from.z, to.z), Math.max(from.z, to.z)).mapToObj(z -> new ChunkPos(x, z)));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos chunk && chunk.x == x && chunk.z == z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(toLong());
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
