/*
 * Tests the server-side rules in isolation: how the refresh cost grows per automatic attempt, the
 * per-player cooldown, which trade tiers a refresh regenerates, cooldown timing and its migration,
 * the daily quota, the attempt count per trading session, and how payment is matched and taken.
 * Only the payment test needs the host, for a real player inventory.
 */
package com.fenmevo.easy_trades.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmevo.easy_trades.Host;

import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ServerRulesTest {
    @Test
    void costGrowsPerAutomaticAttemptWithinItsBounds() {
        assertEquals(2, RefreshEconomy.costForAttempt(2, 3, 10, 0));
        assertEquals(2, RefreshEconomy.costForAttempt(2, 3, 10, 1));
        // Attempts 0 and 1 both cost the base 2, and attempt 3 costs 2 + 3 × 2 = 8. Attempt 4
        // would be 11 and is capped at 10. A cap of 0 gives 0, a base of -1 gives 0 + 5 × 1 = 5,
        // and the maximum inputs stay at Integer.MAX_VALUE.
        assertEquals(8, RefreshEconomy.costForAttempt(2, 3, 10, 3));
        assertEquals(10, RefreshEconomy.costForAttempt(2, 3, 10, 4));
        assertEquals(0, RefreshEconomy.costForAttempt(2, 3, 0, 4));
        assertEquals(5, RefreshEconomy.costForAttempt(-1, 5, 10, 2));
        assertEquals(Integer.MAX_VALUE, RefreshEconomy.costForAttempt(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    @Test
    void rateLimiterCountsDownPerPlayer() {
        RefreshRateLimiter limiter = new RefreshRateLimiter();
        UUID player = UUID.randomUUID();
        assertEquals(0, limiter.remainingTicks(player, 100));
        limiter.recordRequest(player, 100, 5);
        // Remaining ticks are request tick plus cooldown minus now: 100 + 5 − 102 = 3. A cooldown
        // of 0 still reports 1 at the same tick, and an overflowing difference is capped.
        assertEquals(3, limiter.remainingTicks(player, 102));
        assertEquals(0, limiter.remainingTicks(player, 105));
        assertEquals(0, limiter.remainingTicks(UUID.randomUUID(), 102));
        limiter.recordRequest(player, 200, 0);
        assertEquals(1, limiter.remainingTicks(player, 200));
        limiter.recordRequest(player, 0, Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, limiter.remainingTicks(player, -Integer.MAX_VALUE));
        limiter.clear(player);
        assertEquals(0, limiter.remainingTicks(player, 0));
    }

    @Test
    void policyChoosesTiersByProgress() {
        // Without the flags a single tier follows the level, with 0 giving 1 and 9 clamped to 5;
        // with only the first flag set there is none, and with both set all five.
        assertArrayEquals(new int[] {1}, RefreshPolicy.tiersToRegenerate(0, false, false));
        assertArrayEquals(new int[] {5}, RefreshPolicy.tiersToRegenerate(9, false, false));
        assertArrayEquals(new int[0], RefreshPolicy.tiersToRegenerate(3, true, false));
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, RefreshPolicy.tiersToRegenerate(7, true, true));
    }

    @Test
    void timingDividesTheCooldownAndMigratesOnlyOldRevisions() {
        // 20 / 9 rounds down to 2, the result is at least 1, a multiplier of 0 leaves the cooldown
        // alone, and revision 1 is not migrated.
        assertEquals(2, RefreshTiming.effectiveCooldownTicks(20, 9));
        assertEquals(1, RefreshTiming.effectiveCooldownTicks(0, -3));
        assertEquals(40, RefreshTiming.effectiveCooldownTicks(40, 0));
        assertEquals(3, RefreshTiming.migrateSpeedMultiplier(3, 1));
    }

    @Test
    void dailyQuotaNormalisesTheStoredUsage() {
        // A stored day other than today resets the count, a negative count becomes 0, and today's
        // count is kept.
        assertEquals(new DailyRefreshQuota.Usage(7, 0), DailyRefreshQuota.normalize(6, 5, 7));
        assertEquals(new DailyRefreshQuota.Usage(7, 0), DailyRefreshQuota.normalize(7, -2, 7));
        assertEquals(new DailyRefreshQuota.Usage(7, 5), DailyRefreshQuota.normalize(7, 5, 7));
    }

    @Test
    void automaticAttemptsCountPerContainerAndVillager() {
        AutoRefreshSessionTracker tracker = new AutoRefreshSessionTracker();
        UUID player = UUID.randomUUID();
        UUID villager = UUID.randomUUID();
        // Counts restart for a new container id, another villager, or after clear.
        assertEquals(1, tracker.nextAttempt(player, 4, villager));
        assertEquals(2, tracker.nextAttempt(player, 4, villager));
        assertEquals(1, tracker.nextAttempt(player, 5, villager));
        assertEquals(1, tracker.nextAttempt(player, 5, UUID.randomUUID()));
        tracker.clear(player);
        assertEquals(1, tracker.nextAttempt(player, 5, villager));
    }

    @Test
    void paymentFallsBackToEmeraldsAndIsTakenInSlotOrderThenOffhand() throws Exception {
        ItemStack emerald = new ItemStack(Items.EMERALD);
        // A null, malformed or unknown item id falls back to emeralds; an unknown tag does not
        // match an emerald.
        assertTrue(TradeRefreshService.matchesPayment(emerald, null));
        assertTrue(TradeRefreshService.matchesPayment(emerald, " Not An Id! "));
        assertTrue(TradeRefreshService.matchesPayment(emerald, "minecraft:no_such_item"));
        assertFalse(TradeRefreshService.matchesPayment(emerald, "#minecraft:no_such_tag"));

        Host.reset();
        ServerPlayer player = Main.server().player;
        Inventory inventory = player.getInventory();
        inventory.items.set(0, ItemStack.EMPTY);
        inventory.items.set(3, new ItemStack(Items.EMERALD, 2));
        inventory.items.set(5, new ItemStack(Items.EMERALD, 1));
        // With 2 + 1 emeralds in slots 3 and 5 and 4 in the offhand, 8 cannot be paid and nothing
        // is taken. Paying 5 empties both slots and takes 2 from the offhand, leaving the diamonds
        // alone.
        assertFalse(TradeRefreshService.consumePayment(player, 8, "minecraft:emerald"));
        assertEquals(2, inventory.items.get(3).getCount());
        assertTrue(TradeRefreshService.consumePayment(player, 5, "minecraft:emerald"));
        assertTrue(inventory.items.get(3).isEmpty());
        assertTrue(inventory.items.get(5).isEmpty());
        assertEquals(2, inventory.offhand.get(0).getCount());
        assertEquals(8, inventory.items.get(1).getCount());
        assertTrue(TradeRefreshService.canPay(player, 0, "minecraft:emerald"));
    }
}
