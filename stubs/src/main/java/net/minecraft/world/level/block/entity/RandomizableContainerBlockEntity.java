// Stand-in of the engine (not the real class).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** A container that fills from a loot table, such as a chest. */
public class RandomizableContainerBlockEntity extends BlockEntity {
    public RandomizableContainerBlockEntity(BlockPos position) {
        super(position);
    }
}
