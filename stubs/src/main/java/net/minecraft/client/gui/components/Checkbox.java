// Stand-in of the engine (not the real class).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A 17 pixel high box as wide as its maximum width. */
public class Checkbox extends AbstractWidget {
    private boolean selected;

    private Checkbox(int x, int y, int width, boolean selected) {
        super(x, y, width, 17);
        this.selected = selected;
    }

    /**
     * The message and font are ignored here, so the box has no label. The game's builder keeps the
     * message and uses the font to size the box.
     */
    public static Builder builder(Component message, Font font) {
        return new Builder();
    }

    public boolean selected() {
        return selected;
    }

    @Override
    protected void onClick() {
        selected = !selected;
    }

    public static class Builder {
        private int x;
        private int y;
        private int maxWidth = 17;
        private boolean selected;

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(x, y, maxWidth, selected);
        }
    }
}
