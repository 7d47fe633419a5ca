// Stand-in of the engine (not the real class).
package com.mojang.blaze3d.vertex;

import org.joml.Quaternionf;

/** Draws nothing, so it keeps no matrices. */
public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(float x, float y, float z) {
    }

    public void scale(float x, float y, float z) {
    }

    public void mulPose(Quaternionf rotation) {
    }
}
