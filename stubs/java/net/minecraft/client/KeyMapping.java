// Stand-in for Minecraft's KeyMapping (with NeoForge's conflict context): a named key in a category.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;

    /**
     * The conflict context is dropped here, unlike NeoForge's KeyMapping, which keeps it for
     * conflict checks.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    public boolean matches(int keyCode, int scanCode) {
        return type == InputConstants.Type.KEYSYM ? keyCode == key : type == InputConstants.Type.SCANCODE && scanCode == key;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(key >= 'A' && key <= 'Z' ? String.valueOf((char) key) : "key " + key);
    }
}
