// Stand-in of the engine (not the real class).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** A left click inside an active widget. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike the game's widget, this check has no visible flag and plays no click sound. The
        // game also checks that the widget is visible and plays a sound on a hit.
        if (active && button == 0 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            onClick();
            return true;
        }
        return false;
    }

    protected abstract void onClick();
}
