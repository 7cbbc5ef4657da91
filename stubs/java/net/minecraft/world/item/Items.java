// Stand-in for Minecraft's Items: the few items the trade tables, tags and game tests name, with their tags.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item EMERALD = register("emerald", new Item());
    public static final Item DIAMOND = register("diamond", new Item());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item());
    public static final Item IRON_INGOT = register("iron_ingot", new Item());
    public static final Item PAPER = register("paper", new Item());
    public static final Item BOOK = register("book", new Item());
    public static final Item BOOKSHELF = register("bookshelf", new Item());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem());
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item());
    public static final Item INK_SAC = register("ink_sac", new Item());
    public static final Item LANTERN = register("lantern", new Item());
    public static final Item GLASS = register("glass", new Item());
    public static final Item CLOCK = register("clock", new Item());
    public static final Item COMPASS = register("compass", new Item());
    public static final Item NAME_TAG = register("name_tag", new Item());

    static {
        // Tags here are fixed when the class loads; in Minecraft, item tags are loaded from data
        // packs, so a data pack can change their members.
        BuiltInRegistries.ITEM.tag(tag("minecraft", "beacon_payment_items"), EMERALD, DIAMOND, GOLD_INGOT, IRON_INGOT);
        BuiltInRegistries.ITEM.tag(tag("c", "gems/emerald"), EMERALD);
        BuiltInRegistries.ITEM.tag(tag("c", "gems/diamond"), DIAMOND);
    }

    private Items() {}

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(path, item);
    }

    private static TagKey<Item> tag(String namespace, String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
