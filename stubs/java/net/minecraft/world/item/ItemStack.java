// Stand-in for Minecraft's ItemStack: item, count and data components, saved to and parsed from NBT.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getTags().anyMatch(tag::equals);
    }

    public Stream<TagKey<Item>> getTags() {
        return BuiltInRegistries.ITEM.getTags(getItem());
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.getItem() == second.getItem() && first.components.equals(second.components);
    }

    public Component getHoverName() {
        return getOrDefault(DataComponents.CUSTOM_NAME, Component.translatable(getItem().getDescriptionId()));
    }

    /**
     * Writes its own flat layout (plain-text custom_name, stored_enchantments as id-to-level ints)
     * instead of Minecraft's codec with a components map; an empty stack still writes its id and
     * count 0, where Minecraft refuses to encode it.
     */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = (CompoundTag) prefix;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        Component name = (Component) components.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            tag.putString("custom_name", name.getString());
        }
        CompoundTag enchantments = new CompoundTag();
        EnchantmentHelper.getEnchantmentsForCrafting(this).entrySet().forEach(entry ->
                enchantments.putInt(entry.getKey().unwrapKey().orElseThrow().location().toString(), entry.getIntValue()));
        tag.put("stored_enchantments", enchantments);
        return tag;
    }

    /**
     * Reads only this stub's layout: an id missing from the item registry gives empty, and unknown
     * enchantment keys are dropped.
     */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        ResourceLocation id = ResourceLocation.tryParse(compound.getString("id"));
        Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
        return item.map(found -> {
            ItemStack stack = new ItemStack(found, compound.getInt("count"));
            if (compound.contains("custom_name", Tag.TAG_STRING)) {
                stack.set(DataComponents.CUSTOM_NAME, Component.literal(compound.getString("custom_name")));
            }
            CompoundTag stored = compound.getCompound("stored_enchantments");
            HolderLookup.RegistryLookup<Enchantment> lookup = registries.lookupOrThrow(Registries.ENCHANTMENT);
            Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>();
            lookup.listElements().forEach(enchantment -> {
                String key = enchantment.key().location().toString();
                if (stored.contains(key, Tag.TAG_INT)) {
                    levels.put(enchantment, stored.getInt(key));
                }
            });
            if (!levels.isEmpty()) {
                stack.set(DataComponents.STORED_ENCHANTMENTS, new ItemEnchantments(levels));
            }
            return stack;
        });
    }

    /**
     * Adds hover name and stored enchantments; Minecraft prints only count and item.
     */
    @Override
    public String toString() {
        String enchantments = EnchantmentHelper.getEnchantmentsForCrafting(this).entrySet().stream()
                .map(entry -> Enchantment.getFullname(entry.getKey(), entry.getIntValue()).getString())
                .collect(Collectors.joining(", "));
        return getCount() + " " + getHoverName().getString() + (enchantments.isEmpty() ? "" : " [" + enchantments + "]");
    }
}
