// Stand-in of the engine (not the real class).
package net.minecraft.world.level.chunk;

/** Generates nothing: structure pieces place their own blocks. */
public class ChunkGenerator {
}
