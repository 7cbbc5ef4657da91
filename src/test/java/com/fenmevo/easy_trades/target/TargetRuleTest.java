/*
 * Tests how a TargetRule matches offered stacks in each mode and how rules are saved and parsed,
 * using enchantments from Enchantments.bootstrap and a RegistryAccess over them.
 */
package com.fenmevo.easy_trades.target;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmevo.easy_trades.target.TargetRule.MatchMode;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class TargetRuleTest {
    /**
     * JUnit's default lifecycle makes a new instance per test, so each test gets fresh registries
     * and books.
     */
    private final Registry<Enchantment> enchantments = Enchantments.bootstrap();
    private final RegistryAccess registries = new RegistryAccess(enchantments);
    private final ItemStack sharpness = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantments.getOrThrow(Enchantments.SHARPNESS), 2));
    private final ItemStack mending = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(enchantments.getOrThrow(Enchantments.MENDING), 1));

    @Test
    void modesRejectOtherItemsAndMissingEnchantments() {
        ItemStack plainBook = new ItemStack(Items.ENCHANTED_BOOK);
        // ITEM mode rejects the empty stack and other items.
        assertFalse(new TargetRule(sharpness, MatchMode.ITEM).matches(ItemStack.EMPTY));
        assertFalse(new TargetRule(sharpness, MatchMode.ITEM).matches(new ItemStack(Items.BOOK)));
        // Sharpness II does not accept a Mending book. A book with no enchantments accepts it in
        // at-least mode but not in exact mode, which needs the same enchantments.
        assertFalse(new TargetRule(sharpness, MatchMode.ENCHANTMENT_AT_LEAST).matches(mending));
        assertTrue(new TargetRule(plainBook, MatchMode.ENCHANTMENT_AT_LEAST).matches(mending));
        assertFalse(new TargetRule(plainBook, MatchMode.ENCHANTMENT_EXACT).matches(mending));
        assertTrue(new TargetRule(plainBook, MatchMode.ENCHANTMENT_EXACT).matches(plainBook.copy()));
        assertEquals("Sharpness II", new TargetRule(sharpness, MatchMode.ITEM).displayName().getString());
    }

    @Test
    void parseFallsBackToTheDefaultModeAndTheBareStack() {
        TargetRule saved = new TargetRule(sharpness.copyWithCount(5), MatchMode.ENCHANTMENT_EXACT);
        TargetRule parsed = TargetRule.parse(registries, saved.save(registries)).orElseThrow();
        // The saved count 5 comes back as 1, yet the rules still count as the same selection.
        assertTrue(parsed.sameSelection(saved));
        assertEquals(1, parsed.stack().getCount());

        CompoundTag bare = (CompoundTag) sharpness.save(registries, new CompoundTag());
        // Without a Mode tag, an enchanted book defaults to ENCHANTMENT_AT_LEAST and a sword to
        // ITEM. A lowercase mode name is accepted, an unknown name falls back to the default, and
        // an empty stack parses to nothing.
        assertEquals(MatchMode.ENCHANTMENT_AT_LEAST, TargetRule.parse(registries, bare).orElseThrow().mode());
        CompoundTag named = saved.save(registries);
        named.putString("Mode", "exact");
        assertEquals(MatchMode.EXACT, TargetRule.parse(registries, named).orElseThrow().mode());
        named.putString("Mode", "RENAMED_MODE");
        assertEquals(MatchMode.ENCHANTMENT_AT_LEAST, TargetRule.parse(registries, named).orElseThrow().mode());
        CompoundTag sword = (CompoundTag) new ItemStack(Items.DIAMOND_SWORD).save(registries, new CompoundTag());
        assertEquals(MatchMode.ITEM, TargetRule.parse(registries, sword).orElseThrow().mode());
        assertTrue(TargetRule.parse(registries, (CompoundTag) ItemStack.EMPTY.save(registries, new CompoundTag())).isEmpty());
    }
}
