// Stand-in for Minecraft's CycleButton: a button that steps through values and shows "name: value".
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> stringifier;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        Function<T, Component> stringifier) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.stringifier = stringifier;
        setValue(value);
    }

    public static <T> Builder<T> builder(Function<T, Component> stringifier) {
        return new Builder<>(stringifier);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setMessage(Component.empty().append(name).append(Component.literal(": ")).append(stringifier.apply(value)));
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Always steps forward; in Minecraft a shift-click steps back and scrolling over the
        // button also cycles, while scrolling does nothing here.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder<T> {
        private final Function<T, Component> stringifier;
        private List<T> values = List.of();
        private T initialValue;

        private Builder(Function<T, Component> stringifier) {
            this.stringifier = stringifier;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name) {
            return new CycleButton<>(x, y, width, height, name, values, initialValue == null ? values.get(0) : initialValue, stringifier);
        }
    }
}
