/*
 * Defines one key mapping, R by default, placed in the GUI key-conflict context. The mapping is
 * registered when the key-mappings registration event is passed to registerKeys.
 */
package com.fenmevo.easy_trades.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class KeyHandler {
    public static final KeyMapping REFRESH_KEY = new KeyMapping(
            "key.easy_trades.refresh",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R, // Default: R key
            "key.categories.easy_trades" // Category name
    );

    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(REFRESH_KEY);
    }
}
