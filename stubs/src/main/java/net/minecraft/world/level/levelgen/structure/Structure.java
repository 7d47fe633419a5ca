// Stand-in of the engine (not the real class).
package net.minecraft.world.level.levelgen.structure;

/** A structure type, named by its key in the structure registry. */
public class Structure {
}
