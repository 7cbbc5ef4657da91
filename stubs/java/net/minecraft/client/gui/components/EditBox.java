// Stand-in for Minecraft's EditBox: text input with a filter, a maximum length, a hint and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        // Characters are only appended and removed at the end, with no cursor or character check;
        // Minecraft's box edits at a cursor, drops disallowed characters and handles more keys
        // than Backspace.
        if (!isFocused() || value.length() >= maxLength) {
            return false;
        }
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (isFocused() && keyCode == 259 && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        boolean showHint = value.isEmpty() && hint != null;
        graphics.drawString(font, showHint ? hint.getString() : value, getX() + 4, getY() + (height - 8) / 2,
                showHint ? 0x707070 : 0xE0E0E0, true);
    }
}
