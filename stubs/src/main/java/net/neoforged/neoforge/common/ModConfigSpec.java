// Stand-in of the engine (not the real class).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

/** Values keep their names, defaults and validators; acceptConfig fills them from a read file. */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Keys missing from the file keep their defaults; list entries the validator refuses are dropped. */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.accept(config.get(value.path));
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment text is dropped here, while NeoForge writes it into the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, elementValidator));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <C extends ConfigValue<?>> C add(C value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final T defaultValue;
        private final Predicate<Object> elementValidator;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> elementValidator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.elementValidator = elementValidator;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            // Gives the default before any load here, where NeoForge throws if the config is not
            // loaded yet.
            return value;
        }

        void accept(Object raw) {
            value = raw == null ? defaultValue : convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return raw instanceof List<?> list ? (T) list.stream().filter(elementValidator).toList() : defaultValue;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T defaultValue) {
            super(path, defaultValue, null);
        }

        @Override
        T convert(Object raw) {
            try {
                return Enum.valueOf(defaultValue.getDeclaringClass(), raw.toString());
            } catch (IllegalArgumentException exception) {
                return defaultValue;
            }
        }
    }
}
