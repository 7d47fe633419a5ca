// Stand-in of the engine (not the real class).
package net.minecraft.world.entity.player;

public class Inventory {
}
