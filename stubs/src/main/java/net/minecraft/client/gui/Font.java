// Stand-in of the engine (not the real class).
package net.minecraft.client.gui;

public class Font {
}
