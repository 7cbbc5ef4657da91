package com.fenmevo.easy_trades;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Boots the stand-in host once per JVM and drives it through Main's command method. */
public final class Host {
    private Host() {}

    /** Logs out, then puts configs, inventory and target files back as a new game has them. */
    public static void reset() throws Exception {
        if (Main.server() == null) {
            Main.boot(Files.createTempDirectory("easy_trades"), false);
        }
        Main.run("quit");
        Files.deleteIfExists(file("config/easy_trades/target_profiles.nbt"));
        Files.deleteIfExists(file("easy_trades_targets.nbt"));
        for (Object values : new Object[] {Config.CLIENT, Config.SERVER}) {
            for (Field field : values.getClass().getFields()) {
                ModConfigSpec.ConfigValue<Object> value = (ModConfigSpec.ConfigValue<Object>) field.get(values);
                value.set(value.getDefault());
            }
        }
        Inventory inventory = inventory();
        inventory.items.replaceAll(stack -> ItemStack.EMPTY);
        inventory.items.set(0, new ItemStack(Items.EMERALD, 16));
        inventory.items.set(1, new ItemStack(Items.DIAMOND, 8));
        inventory.offhand.set(0, new ItemStack(Items.EMERALD, 4));
    }

    public static String run(String... lines) throws InterruptedException {
        StringBuilder output = new StringBuilder();
        for (String line : lines) {
            output.append(Main.run(line));
        }
        return output.toString();
    }

    public static Path file(String name) {
        return Main.gameDir().resolve(name);
    }

    public static Inventory inventory() {
        return Main.server().player.getInventory();
    }

    public static MerchantScreen merchantScreen() {
        return (MerchantScreen) Minecraft.getInstance().screen;
    }

    /** The widget of the open screen whose message is the given text. */
    public static AbstractWidget widget(String message) {
        return Minecraft.getInstance().screen.children().stream()
                .filter(widget -> widget.getMessage().getString().equals(message)).findFirst().orElseThrow();
    }

    /** A click command on the middle of the widget of the open screen with the given message. */
    public static String click(String message) {
        AbstractWidget widget = widget(message);
        return "click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2);
    }
}
