// Stand-in of the engine (not the real class).
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;
}
