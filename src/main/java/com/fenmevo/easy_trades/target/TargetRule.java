/*
 * Decides whether an offered stack meets a target, using a one-count template stack and a match
 * mode that ranges from a plain item check, through identical components, to enchantment level
 * comparisons. Rules are written to NBT by save and read back by parse. When the stored mode is
 * missing or unknown, parse falls back to a default mode chosen from the item.
 */
package com.fenmevo.easy_trades.target;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class TargetRule {
    private final ItemStack stack;
    private final MatchMode mode;

    public TargetRule(ItemStack stack, MatchMode mode) {
        // The count is forced to 1 so that matching and saved data ignore the count of the stack
        // passed in.
        this.stack = stack.copyWithCount(1);
        this.mode = mode;
    }

    public ItemStack stack() {
        return this.stack;
    }

    public MatchMode mode() {
        return this.mode;
    }

    public boolean matches(ItemStack offer) {
        // Every mode first requires the same item, and an empty offer never matches.
        if (offer.isEmpty() || !offer.is(this.stack.getItem())) {
            return false;
        }

        return switch (this.mode) {
            case ITEM -> true;
            case EXACT -> ItemStack.isSameItemSameComponents(this.stack, offer);
            case ENCHANTMENT_AT_LEAST -> this.enchantmentsMatch(offer, false);
            case ENCHANTMENT_EXACT -> this.enchantmentsMatch(offer, true);
        };
    }

    /**
     * Both stacks hold one item, so count plays no part; the same stack with different modes
     * counts as a different selection.
     */
    public boolean sameSelection(TargetRule other) {
        return this.mode == other.mode && ItemStack.isSameItemSameComponents(this.stack, other.stack);
    }

    public Component displayName() {
        if (this.stack.getItem() instanceof EnchantedBookItem) {
            ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(this.stack);

            // Books are named after their first enchantment
            for (var entry : enchantments.entrySet()) {
                // This returns on the first entry, and a book with no enchantments falls through
                // to the hover name.
                return Enchantment.getFullname(entry.getKey(), entry.getIntValue());
            }
        }

        return this.stack.getHoverName();
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.put("Stack", this.stack.save(registries, new CompoundTag()));
        tag.putString("Mode", this.mode.name());
        return tag;
    }

    public static Optional<TargetRule> parse(HolderLookup.Provider registries, CompoundTag tag) {
        // Without a nested "Stack" compound the tag itself is read as the stack
        CompoundTag stackTag = tag.contains("Stack", Tag.TAG_COMPOUND) ? tag.getCompound("Stack") : tag;
        // A blank or unknown mode becomes null, and below that picks MatchMode.defaultFor; for
        // example, an enchanted book gets ENCHANTMENT_AT_LEAST.
        MatchMode parsedMode = parseMode(tag.getString("Mode"));

        // An empty or unreadable stack gives an empty Optional rather than a rule.
        return ItemStack.parse(registries, stackTag)
                .filter(stack -> !stack.isEmpty())
                .map(stack -> new TargetRule(stack, parsedMode == null ? MatchMode.defaultFor(stack) : parsedMode));
    }

    private boolean enchantmentsMatch(ItemStack offer, boolean exactLevel) {
        ItemEnchantments targetEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(this.stack);
        if (targetEnchantments.isEmpty()) {
            // A target without enchantments matches any offer of the same item in at-least mode,
            // but exact mode then requires identical components.
            return this.mode == MatchMode.ENCHANTMENT_EXACT ? ItemStack.isSameItemSameComponents(this.stack, offer) : true;
        }

        ItemEnchantments offerEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(offer);
        // Only the target's enchantments are checked, so extra enchantments on the offer are
        // allowed, and a missing one reads as level 0. For example, a target of Sharpness 3 is met
        // by an offer of Sharpness 4 under at-least, but not under exact.
        for (var entry : targetEnchantments.entrySet()) {
            int offerLevel = offerEnchantments.getLevel(entry.getKey());
            int targetLevel = entry.getIntValue();
            if (exactLevel ? offerLevel != targetLevel : offerLevel < targetLevel) {
                return false;
            }
        }

        return true;
    }

    private static MatchMode parseMode(String rawMode) {
        if (rawMode == null || rawMode.isBlank()) {
            return null;
        }

        try {
            // Upper-casing makes parsing case-insensitive, so "enchantment_exact" and the name()
            // string written by save both parse to ENCHANTMENT_EXACT.
            return MatchMode.valueOf(rawMode.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    public enum MatchMode {
        ITEM("item"),
        EXACT("exact"),
        ENCHANTMENT_AT_LEAST("enchantment_at_least"),
        ENCHANTMENT_EXACT("enchantment_exact");

        /**
         * This suffix is appended to a fixed translation key prefix to build the mode's screen
         * label.
         */
        private final String translationSuffix;

        MatchMode(String translationSuffix) {
            this.translationSuffix = translationSuffix;
        }

        public Component displayName() {
            return Component.translatable("screen.easy_trades.targets.match_mode." + this.translationSuffix);
        }

        public static MatchMode defaultFor(ItemStack stack) {
            return stack.getItem() instanceof EnchantedBookItem ? ENCHANTMENT_AT_LEAST : ITEM;
        }
    }
}
