// Stand-in of the engine (not the real class).
package net.neoforged.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
