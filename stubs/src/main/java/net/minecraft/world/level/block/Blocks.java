// Stand-in of the engine (not the real class).
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
}
