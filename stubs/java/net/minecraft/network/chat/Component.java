// Stand-in for Minecraft's Component: literal or translated text with appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.locale.Language;

public class Component {
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component empty() {
        return literal("");
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder text = new StringBuilder();
        if (args == null) {
            text.append(key);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
            }
            String pattern = Language.getOrDefault(key);
            try {
                text.append(String.format(pattern, shown));
            } catch (IllegalFormatException exception) {
                text.append(pattern);
            }
        }
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    /**
     * Two components are equal here when their rendered text matches, so a literal can equal a
     * translation that renders the same; the game compares contents, style and siblings instead.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Component component && component.getString().equals(getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
