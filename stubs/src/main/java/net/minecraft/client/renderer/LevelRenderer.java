// Stand-in of the engine (not the real class).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Draws nothing; counts the boxes asked for, so a host can tell what a frame would show. */
public class LevelRenderer {
    public static int lineBoxCount;

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
                                     double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        lineBoxCount++;
    }
}
