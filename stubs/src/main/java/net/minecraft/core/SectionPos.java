// Stand-in of the engine (not the real class).
package net.minecraft.core;

public final class SectionPos {
    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }
}
