// Stand-in of the engine (not the real class).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private Object value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    /** Fails until the host has posted registration. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + id);
        }
        return (T) value;
    }

    public ResourceLocation getId() {
        return id;
    }

    void bind(Object value) {
        this.value = value;
    }
}
