// Stand-in of the engine (not the real class).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class IdMapper<T> {
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public void add(T value) {
        ids.put(value, byId.size());
        byId.add(value);
    }

    /** -1 for a value that was never added. */
    public int getId(T value) {
        return ids.getOrDefault(value, -1);
    }

    @Nullable
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }
}
