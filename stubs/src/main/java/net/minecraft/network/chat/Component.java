// Stand-in of the engine (not the real class).
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.client.resources.language.I18n;

/** A literal text, or a translation key with arguments resolved from the loaded language file. */
public final class Component {
    @Nullable
    final String key;
    final String text;
    final Object[] args;

    Component(@Nullable String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, key, args);
    }

    public String getString() {
        return key == null ? text : I18n.get(key, args);
    }
}
