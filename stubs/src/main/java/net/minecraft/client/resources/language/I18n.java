// Stand-in of the engine (not the real class).
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.Component;

/** English texts, read from assets/NAMESPACE/lang/en_us.json on the class path. */
public final class I18n {
    private static final Map<String, String> TEXTS = new HashMap<>();

    public static void loadLanguage(String namespace) {
        try (InputStream input = I18n.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (input != null) {
                JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> TEXTS.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static boolean exists(String key) {
        return TEXTS.containsKey(key);
    }

    /** The key itself when no text has it; component arguments are resolved first. */
    public static String get(String key, Object... args) {
        String text = TEXTS.getOrDefault(key, key);
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        try {
            return String.format(text, resolved);
        } catch (IllegalFormatException exception) {
            // A malformed format gives the bare text here; the game's I18n puts "Format error: "
            // in front of it.
            return text;
        }
    }
}
