// Stand-in for Minecraft's EnchantedBookItem: books carry stored enchantments.
package net.minecraft.world.item;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class EnchantedBookItem extends Item {
    public static ItemStack createForEnchantment(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>();
        levels.put(instance.enchantment(), instance.level());
        book.set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments(levels));
        return book;
    }
}
