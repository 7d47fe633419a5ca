// Stand-in of the engine (not the real class).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Draws nothing. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer NOTHING = new VertexConsumer() {
        };

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return NOTHING;
        }

        public void endBatch(RenderType renderType) {
        }

        public void endBatch() {
        }
    }
}
