// Stand-in for Minecraft's Enchantment: a description and a maximum level.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public final class Enchantment {
    private final Component description;
    private final int maxLevel;

    public Enchantment(Component description, int maxLevel) {
        this.description = description;
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        Component name = Component.empty().append(enchantment.value().description);
        // Minecraft also shows the level whenever it is not 1 and colours the name; this stub
        // shows it only when maxLevel is not 1 and adds no colour.
        if (enchantment.value().maxLevel != 1) {
            name.append(Component.literal(" ")).append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
