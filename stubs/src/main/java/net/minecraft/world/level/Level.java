// Stand-in of the engine (not the real class).
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public abstract class Level {
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
