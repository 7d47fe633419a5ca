// Stand-in of the engine (not the real class).
package com.mojang.blaze3d.systems;

/** Draws nothing. */
public final class RenderSystem {
    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }
}
