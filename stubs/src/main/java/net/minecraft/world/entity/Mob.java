// Stand-in of the engine (not the real class).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
    public Mob(Level level) {
        super(level);
    }
}
