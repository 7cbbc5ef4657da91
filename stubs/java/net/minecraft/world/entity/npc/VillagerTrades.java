// Stand-in for Minecraft's VillagerTrades: a librarian table (an enchanted book on levels 1-3) and a wandering trader table.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.trading.MerchantOffer;

public final class VillagerTrades {
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> TRADES = Map.of(VillagerProfession.LIBRARIAN, table(
            new ItemListing[]{buy(Items.PAPER, 24), enchantedBook(), sell(Items.BOOKSHELF, 9, 1)},
            new ItemListing[]{buy(Items.BOOK, 4), enchantedBook(), sell(Items.LANTERN, 1, 1)},
            new ItemListing[]{buy(Items.INK_SAC, 5), enchantedBook(), sell(Items.GLASS, 1, 4)},
            new ItemListing[]{sell(Items.CLOCK, 5, 1), sell(Items.COMPASS, 4, 1)},
            new ItemListing[]{sell(Items.NAME_TAG, 20, 1), buy(Items.PAPER, 32)}));
    /**
     * Empty here, unlike Minecraft's trade rebalance tables.
     */
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> EXPERIMENTAL_TRADES = Map.of();
    public static final Int2ObjectMap<ItemListing[]> WANDERING_TRADER_TRADES = table(
            new ItemListing[]{sell(Items.GLASS, 1, 8), sell(Items.INK_SAC, 1, 3), sell(Items.NAME_TAG, 5, 1)});

    private VillagerTrades() {}

    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, Random random);
    }

    private static Int2ObjectMap<ItemListing[]> table(ItemListing[]... levels) {
        Int2ObjectMap<ItemListing[]> table = new Int2ObjectOpenHashMap<>();
        for (int level = 1; level <= levels.length; level++) {
            table.put(level, levels[level - 1]);
        }
        return table;
    }

    private static ItemListing buy(Item item, int count) {
        return (trader, random) -> new MerchantOffer(new ItemStack(item, count), ItemStack.EMPTY, new ItemStack(Items.EMERALD));
    }

    private static ItemListing sell(Item item, int price, int count) {
        return (trader, random) -> new MerchantOffer(new ItemStack(Items.EMERALD, price), ItemStack.EMPTY, new ItemStack(item, count));
    }

    /**
     * Picks from every registered enchantment, with no tradeable tag filter and no doubled price,
     * unlike Minecraft.
     */
    private static ItemListing enchantedBook() {
        return (trader, random) -> {
            List<Holder.Reference<Enchantment>> enchantments = trader.level().registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT).listElements().toList();
            Holder.Reference<Enchantment> enchantment = enchantments.get(random.nextInt(enchantments.size()));
            int level = 1 + random.nextInt(enchantment.value().getMaxLevel());
            int price = Math.min(64, 2 + random.nextInt(5 + level * 10) + 3 * level);
            return new MerchantOffer(new ItemStack(Items.EMERALD, price), new ItemStack(Items.BOOK),
                    EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantment, level)));
        };
    }
}
