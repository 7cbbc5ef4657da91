/*
 * Exercises refresh logic inside a live server level, with no client screen. Each test uses the
 * "empty" template, and the disabled prefix means that name is looked up as is. Each test calls a
 * service or rule directly, asserts on what comes back, and ends with helper.succeed(). A failed
 * assertion therefore stops the test before success is reported. Villager tests share the
 * librarian helper, which supplies a librarian at a chosen level.
 */
package com.fenmevo.easy_trades.server;

import com.fenmevo.easy_trades.Config;
import com.fenmevo.easy_trades.target.TargetRule;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** GUI-free workflow tests executed through NeoForge's Game Test Server. */
@GameTestHolder("easy_trades")
@PrefixGameTestTemplate(false)
public final class EasyTradesGameTests {
    private EasyTradesGameTests() {}

    /**
     * Takes the configured base cooldown and speed multiplier as loaded and expects the effective
     * interval to be the 1-tick floor. It also expects the loaded timing revision to be 1. For
     * example, a base of 5 with a multiplier of 9 gives 5 / 9 = 0 by integer division, which is
     * then raised to 1.
     */
    @GameTest(template = "empty")
    public static void defaultServerTimingUsesTheMinimumOneTickInterval(GameTestHelper helper) {
        int effectiveTicks = RefreshTiming.effectiveCooldownTicks(
                Config.SERVER.cooldownTicks.get(), Config.SERVER.refreshSpeedMultiplier.get());
        helper.assertValueEqual(effectiveTicks, 1, "default effective refresh interval");
        helper.assertValueEqual(Config.SERVER.timingRevision.get(), 1, "refresh timing config revision");
        helper.succeed();
    }

    /**
     * A level-1 librarian regenerated for tier 1 alone is expected to get exactly two offers.
     */
    @GameTest(template = "empty")
    public static void noviceRefreshGeneratesTwoOffers(GameTestHelper helper) {
        Villager villager = librarian(helper, 1);
        MerchantOffers offers = TradeRefreshService.generateOffers(villager, new int[]{1});
        helper.assertValueEqual(offers.size(), 2, "novice offer count");
        helper.succeed();
    }

    /**
     * Tiers 1 to 3 are what RefreshPolicy returns for a level-3 villager with progress when
     * leveled refresh is allowed. Six offers are expected for them.
     */
    @GameTest(template = "empty")
    public static void leveledRefreshPreservesEveryUnlockedTier(GameTestHelper helper) {
        Villager villager = librarian(helper, 3);
        MerchantOffers offers = TradeRefreshService.generateOffers(villager, new int[]{1, 2, 3});
        helper.assertValueEqual(offers.size(), 6, "level-three offer count");
        helper.succeed();
    }

    /**
     * Checks that generated offers work with the vanilla price update. A mock survival player with
     * Hero of the Village must make at least one offer's special price difference negative, which
     * is a discount.
     */
    @GameTest(template = "empty")
    public static void refreshedOffersReceiveHeroDiscount(GameTestHelper helper) {
        Villager villager = librarian(helper, 1);
        MerchantOffers offers = TradeRefreshService.generateOffers(villager, new int[]{1});
        // The offers are installed on the villager first, so updateSpecialPrices acts on the same
        // list the assertion then reads.
        villager.setOffers(offers);

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 200, 0));
        villager.updateSpecialPrices(player);
        helper.assertTrue(offers.stream().anyMatch(offer -> offer.getSpecialPriceDiff() < 0),
                "hero discount was not applied to refreshed offers");
        helper.succeed();
    }

    /**
     * Builds Sharpness books at levels 3 and 4 from the level's enchantment registry. At-least
     * mode must accept level 4 for a level-3 target, while exact mode must reject it and accept
     * the target itself.
     */
    @GameTest(template = "empty")
    public static void targetEnchantmentModesRespectLevels(GameTestHelper helper) {
        var enchantments = helper.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> sharpness = enchantments.getOrThrow(Enchantments.SHARPNESS);
        ItemStack target = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(sharpness, 3));
        ItemStack higherOffer = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(sharpness, 4));
        TargetRule atLeast = new TargetRule(target, TargetRule.MatchMode.ENCHANTMENT_AT_LEAST);
        TargetRule exact = new TargetRule(target, TargetRule.MatchMode.ENCHANTMENT_EXACT);

        helper.assertTrue(atLeast.matches(higherOffer),
                "at-least mode rejected a higher enchantment level");
        helper.assertFalse(exact.matches(higherOffer),
                "exact mode accepted a different enchantment level");
        helper.assertTrue(exact.matches(target),
                "exact mode rejected the selected enchantment level");
        helper.succeed();
    }

    /**
     * A custom name is the only difference between the two swords. ITEM mode must therefore ignore
     * components, while EXACT must compare them. A copy of the selected stack must still match
     * exactly.
     */
    @GameTest(template = "empty")
    public static void targetExactModeRespectsComponents(GameTestHelper helper) {
        ItemStack selected = new ItemStack(Items.DIAMOND_SWORD);
        selected.set(DataComponents.CUSTOM_NAME, Component.literal("Wanted blade"));
        ItemStack plainOffer = new ItemStack(Items.DIAMOND_SWORD);
        TargetRule itemOnly = new TargetRule(selected, TargetRule.MatchMode.ITEM);
        TargetRule exact = new TargetRule(selected, TargetRule.MatchMode.EXACT);

        helper.assertTrue(itemOnly.matches(plainOffer),
                "item mode rejected the same item with different components");
        helper.assertFalse(exact.matches(plainOffer),
                "exact mode accepted different components");
        helper.assertTrue(exact.matches(selected.copy()),
                "exact mode rejected identical components");
        helper.succeed();
    }

    /**
     * Uses day 42 and a limit of 1. One recorded success on that day must block further refreshes,
     * and day 43 must allow them again.
     */
    @GameTest(template = "empty")
    public static void villagerDailyQuotaPersistsAndResets(GameTestHelper helper) {
        Villager villager = librarian(helper, 1);
        long day = 42L;

        helper.assertTrue(VillagerRefreshQuota.canRefresh(villager, day, 1),
                "unused daily quota was unexpectedly exhausted");
        VillagerRefreshQuota.recordSuccess(villager, day);
        helper.assertFalse(VillagerRefreshQuota.canRefresh(villager, day, 1),
                "daily quota did not record a successful refresh");
        helper.assertTrue(VillagerRefreshQuota.canRefresh(villager, day + 1L, 1),
                "daily quota did not reset on the next Minecraft day");
        helper.succeed();
    }

    /**
     * A payment string names either an item id or, with a leading #, an item tag. A diamond must
     * fail against the emerald id but pass through the vanilla beacon payment tag.
     */
    @GameTest(template = "empty")
    public static void configuredPaymentSupportsItemsAndTags(GameTestHelper helper) {
        ItemStack emerald = new ItemStack(Items.EMERALD);
        ItemStack diamond = new ItemStack(Items.DIAMOND);

        helper.assertTrue(TradeRefreshService.matchesPayment(emerald, "minecraft:emerald"),
                "configured emerald item did not match");
        helper.assertFalse(TradeRefreshService.matchesPayment(diamond, "minecraft:emerald"),
                "a different item matched the configured payment item");
        helper.assertTrue(TradeRefreshService.matchesPayment(diamond, "#minecraft:beacon_payment_items"),
                "configured vanilla item tag did not match");
        helper.succeed();
    }

    /**
     * Spawns the villager at relative position (0, 1, 0) without AI, so it does not move or act
     * during the test. It then sets the librarian profession and the requested level.
     */
    private static Villager librarian(GameTestHelper helper, int level) {
        Villager villager = helper.spawnWithNoFreeWill(EntityType.VILLAGER, 0, 1, 0);
        villager.setVillagerData(villager.getVillagerData()
                .setProfession(VillagerProfession.LIBRARIAN)
                .setLevel(level));
        return villager;
    }
}
