// Stand-in for Minecraft's ItemEnchantments: enchantment levels in order.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

    public ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
        this.levels = levels;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getInt(enchantment);
    }

    /**
     * Returns the map's live entry set; Minecraft wraps it as unmodifiable.
     */
    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments enchantments && enchantments.levels.equals(levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }
}
