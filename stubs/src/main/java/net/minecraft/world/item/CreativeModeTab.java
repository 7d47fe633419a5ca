// Stand-in of the engine (not the real class).
package net.minecraft.world.item;

public class CreativeModeTab {
}
