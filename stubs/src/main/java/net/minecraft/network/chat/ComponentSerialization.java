// Stand-in of the engine (not the real class).
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Arguments that are not components travel as literal components of their text. */
public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private static void write(RegistryFriendlyByteBuf buffer, Component component) {
        buffer.writeBoolean(component.key != null);
        buffer.writeUtf(component.text);
        buffer.writeVarInt(component.args.length);
        for (Object argument : component.args) {
            write(buffer, argument instanceof Component nested ? nested : Component.literal(String.valueOf(argument)));
        }
    }

    private static Component read(RegistryFriendlyByteBuf buffer) {
        boolean translatable = buffer.readBoolean();
        String text = buffer.readUtf();
        Object[] args = new Object[buffer.readVarInt()];
        for (int index = 0; index < args.length; index++) {
            args[index] = read(buffer);
        }
        return new Component(translatable ? text : null, text, args);
    }
}
