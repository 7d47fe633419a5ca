// Stand-in of the engine (not the real class).
package net.minecraft.network.protocol.common.custom;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** From an encoder that takes the payload first, as payload records write themselves. */
    static <B, T extends CustomPacketPayload> StreamCodec<B, T> codec(BiConsumer<T, B> encoder, Function<B, T> decoder) {
        return StreamCodec.of((buffer, payload) -> encoder.accept(payload, buffer), decoder);
    }

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
