// Stand-in of the engine (not the real class).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Missing or mistyped entries read as the type's empty value. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] value ? value : new int[0];
    }

    /**
     * The element type is ignored here; the game returns an empty list when the stored list holds
     * another type.
     */
    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag value ? value : new ListTag();
    }

    /** Copies the entries; nested tags are shared. */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }
}
