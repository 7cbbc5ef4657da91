// Stand-in for Minecraft's DataComponents: the components the mod and the trade tables use.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("minecraft:stored_enchantments");

    private DataComponents() {}
}
