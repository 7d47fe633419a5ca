// Stand-in of the engine (not the real class).
package net.minecraft.world.item;

import javax.annotation.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private int count;

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        // Null for EMPTY here; the engine gives air.
        return item;
    }

    public int getCount() {
        return count;
    }

    /** An emptied stack is no longer of its item. */
    public boolean is(Item item) {
        return count > 0 && this.item == item;
    }

    public void shrink(int amount) {
        count -= amount;
    }
}
