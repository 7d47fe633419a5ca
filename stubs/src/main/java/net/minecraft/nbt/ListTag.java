// Stand-in of the engine (not the real class).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> values = new ArrayList<>();

    public void add(Tag value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public CompoundTag getCompound(int index) {
        // A bad index throws here; the game returns an empty tag.
        return values.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
