// Stand-in for Minecraft's Checkbox: a box that toggles on click.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private final Font font;
    private boolean selected;

    private Checkbox(int x, int y, Component message, Font font, boolean selected) {
        super(x, y, 17 + 4 + font.width(message.getString()), 17, message);
        this.font = font;
        this.selected = selected;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        selected = !selected;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The box is drawn as a text prefix beside the label, not as Minecraft's checkbox sprite.
        graphics.drawString(font, (selected ? "[x] " : "[ ] ") + getMessage().getString(), getX(), getY() + 4, 0xE0E0E0, true);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x;
        private int y;
        private boolean selected;

        private Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(x, y, message, font, selected);
        }
    }
}
