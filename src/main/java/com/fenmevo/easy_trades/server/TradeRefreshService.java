/*
 * Lets a server player replace a villager's trade offers from an open merchant screen, paying in a
 * configured item or item tag. refresh runs a fixed chain of guards: open and valid menu, living
 * villager trading with this player, per-player cooldown, auto-refresh settings and attempt cap,
 * per-villager daily quota, and tier policy. Only then does it build new offers, check payment,
 * and change the villager and the inventory. Once changes start, the old offers and a copy of the
 * inventory are held so that any failure puts both back. Cooldown and auto-attempt state live in
 * two static trackers shared by all players and cleared per player through clearPlayerState.
 */
package com.fenmevo.easy_trades.server;

import com.fenmevo.easy_trades.Config;
import com.fenmevo.easy_trades.EasyTrades;
import com.fenmevo.easy_trades.network.RefreshStatus;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffers;

public final class TradeRefreshService {

    /**
     * Static, so one limiter serves every player on the server; its entries are keyed by player
     * UUID.
     */
    private static final RefreshRateLimiter RATE_LIMITER = new RefreshRateLimiter();
    private static final AutoRefreshSessionTracker AUTO_SESSIONS = new AutoRefreshSessionTracker();

    /**
     * Outcome handed back to the caller. cooldownTicks, chargedCost and attempt are zero for the
     * early guard failures, and chargedCost holds the required price even when the result is
     * NOT_ENOUGH_PAYMENT.
     */
    public record Result(
            RefreshStatus status,
            int cooldownTicks,
            int chargedCost,
            int attempt
    ) {
        public static Result failure(RefreshStatus status) {
            return new Result(status, 0, 0, 0);
        }
    }

    private TradeRefreshService() {
    }

    /**
     * Reports every outcome through a Result; generation and application errors are caught and
     * logged rather than thrown. The automatic flag switches to the auto-attempt counter and
     * escalating cost instead of a fixed attempt of 1.
     */
    public static Result refresh(ServerPlayer player, boolean automatic) {
        if (!(player.containerMenu instanceof MerchantMenu merchantMenu)) {
            return Result.failure(RefreshStatus.NO_MERCHANT_MENU);
        }
        if (!merchantMenu.stillValid(player)) {
            return Result.failure(RefreshStatus.INVALID_TRADING_SESSION);
        }
        if (!(merchantMenu.trader instanceof Villager villager)) {
            return Result.failure(RefreshStatus.UNSUPPORTED_MERCHANT);
        }
        if (!villager.isAlive() || villager.getTradingPlayer() != player) {
            return Result.failure(RefreshStatus.INVALID_TRADING_SESSION);
        }

        // The limiter runs on the server tick count, which is separate from the villager's level
        // day time used for the daily quota.
        long now = player.server.getTickCount();
        int remainingCooldown = RATE_LIMITER.remainingTicks(player.getUUID(), now);
        if (remainingCooldown > 0) {
            return new Result(RefreshStatus.COOLDOWN, remainingCooldown, 0, 0);
        }
        int cooldown = RefreshTiming.effectiveCooldownTicks(
                Config.SERVER.cooldownTicks.get(),
                Config.SERVER.refreshSpeedMultiplier.get()
        );
        // Recorded before the remaining checks, so a request later rejected for auto settings,
        // quota, policy, generation or payment still starts a new cooldown.
        RATE_LIMITER.recordRequest(player.getUUID(), now, cooldown);
        if (automatic && !Config.SERVER.allowAutoRefresh.get()) {
            return new Result(RefreshStatus.AUTO_REFRESH_DISABLED, cooldown, 0, 0);
        }

        // Manual refreshes are always attempt 1; automatic ones ask the tracker, keyed by player,
        // menu id and villager, for the next number.
        int attempt = automatic
                ? AUTO_SESSIONS.nextAttempt(player.getUUID(), merchantMenu.containerId, villager.getUUID())
                : 1;
        if (automatic && attempt > Config.SERVER.maxAutoAttempts.get()) {
            return new Result(RefreshStatus.AUTO_ATTEMPTS_EXHAUSTED, cooldown, 0, attempt);
        }

        // One day is 24000 ticks of day time; for example, day time 50000 gives day 2.
        long day = villager.level().getDayTime() / 24000L;
        if (!VillagerRefreshQuota.canRefresh(
                villager,
                day,
                Config.SERVER.maxRefreshesPerVillagerPerDay.get()
        )) {
            return new Result(RefreshStatus.VILLAGER_DAILY_LIMIT, cooldown, 0, attempt);
        }

        // A villager counts as progressed if it is above level 1 or holds any experience; the
        // policy weighs this against the allowLeveledVillagers setting.
        boolean hasProgress = villager.getVillagerData().getLevel() > 1 || villager.getVillagerXp() > 0;
        int[] levels = RefreshPolicy.tiersToRegenerate(
                villager.getVillagerData().getLevel(),
                hasProgress,
                Config.SERVER.allowLeveledVillagers.get()
        );
        // An empty tier list means the policy refuses to regenerate this villager.
        if (levels.length == 0) {
            return new Result(RefreshStatus.LEVELED_DISABLED, cooldown, 0, attempt);
        }

        MerchantOffers replacement;
        try {
            replacement = generateOffers(villager, levels);
        } catch (RuntimeException exception) {
            EasyTrades.LOGGER.error("Failed to generate replacement trades for villager {}",
                    villager.getUUID(), exception);
            return new Result(RefreshStatus.GENERATION_FAILED, cooldown, 0, attempt);
        }
        // Generation can come back empty when the profession has no listings for the requested
        // tiers.
        if (replacement.isEmpty()) {
            return new Result(RefreshStatus.GENERATION_FAILED, cooldown, 0, attempt);
        }

        // Payment is checked before any state is touched, so a shortfall here needs no rollback.
        int cost = configuredCost(player, automatic, attempt);
        String paymentDefinition = Config.SERVER.paymentItemOrTag.get();
        if (!canPay(player, cost, paymentDefinition)) {
            return new Result(RefreshStatus.NOT_ENOUGH_PAYMENT, cooldown, cost, attempt);
        }

        // Offers and inventory are restored from these if anything below fails.
        MerchantOffers originalOffers = villager.getOffers();
        InventorySnapshot paymentSnapshot = InventorySnapshot.capture(player);
        try {
            // updateSpecialPrices runs after setOffers so this player's discounts and penalties
            // apply to the new offers.
            villager.setOffers(replacement);
            villager.updateSpecialPrices(player);
            // consumePayment rechecks the balance; a false result rolls back both the offers and
            // the inventory.
            if (!consumePayment(player, cost, paymentDefinition)) {
                villager.setOffers(originalOffers);
                paymentSnapshot.restore(player);
                return new Result(RefreshStatus.NOT_ENOUGH_PAYMENT, cooldown, cost, attempt);
            }
            // Prevent the client's selected trade index from outliving the replacement list.
            merchantMenu.setSelectionHint(0);

            // slotsChanged recomputes the trade result slot against the new offers before changes
            // are broadcast.
            merchantMenu.slotsChanged(player.getInventory());
            merchantMenu.broadcastChanges();

            // Sends the full new offer list with level, experience and progress flags, so the open
            // client screen redraws without being reopened.
            player.sendMerchantOffers(
                    merchantMenu.containerId,
                    villager.getOffers(),
                    villager.getVillagerData().getLevel(),
                    villager.getVillagerXp(),
                    villager.showProgressBar(),
                    villager.canRestock()
            );
            // The quota counts only a refresh whose offers have already been sent to the client.
            VillagerRefreshQuota.recordSuccess(villager, day);

            // A failure in the effects is logged but does not undo a refresh that has already been
            // applied and paid for.
            try {
                playSuccessEffects(villager);
            } catch (RuntimeException exception) {
                EasyTrades.LOGGER.warn("Failed to play refresh effects for villager {}",
                        villager.getUUID(), exception);
            }
            return new Result(RefreshStatus.SUCCESS, cooldown, cost, attempt);
        } catch (RuntimeException exception) {
            villager.setOffers(originalOffers);
            paymentSnapshot.restore(player);
            EasyTrades.LOGGER.error("Failed to apply replacement trades for villager {}",
                    villager.getUUID(), exception);
            return new Result(RefreshStatus.GENERATION_FAILED, cooldown, 0, attempt);
        }
    }

    /**
     * Builds a new offer list tier by tier, in the order given, without touching the villager's
     * current offers. For each tier that has listings, the villager adds at most two offers picked
     * from them.
     */
    static MerchantOffers generateOffers(Villager villager, int[] levels) {
        MerchantOffers offers = new MerchantOffers();
        for (int level : levels) {
            VillagerTrades.ItemListing[] listings = listingsFor(villager, level);
            if (listings != null) {
                villager.addOffersFromItemListings(offers, listings, 2);
            }
        }
        return offers;
    }

    /**
     * Drops the player's cooldown and auto-attempt entries; without this call the static trackers
     * keep them.
     */
    public static void clearPlayerState(UUID playerId) {
        RATE_LIMITER.clear(playerId);
        AUTO_SESSIONS.clear(playerId);
    }

    /**
     * Uses the experimental trade tables when the trade-rebalance feature flag is on and the
     * profession has an entry there, and the standard tables otherwise. Returns null when the
     * profession or level has no listings.
     */
    private static VillagerTrades.ItemListing[] listingsFor(Villager villager, int level) {
        VillagerProfession profession = villager.getVillagerData().getProfession();
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = null;
        if (villager.level().enabledFeatures().contains(FeatureFlags.TRADE_REBALANCE)) {
            byLevel = VillagerTrades.EXPERIMENTAL_TRADES.get(profession);
        }
        if (byLevel == null) {
            byLevel = VillagerTrades.TRADES.get(profession);
        }
        return byLevel == null ? null : byLevel.get(level);
    }

    /**
     * Free refresh and the creative bypass take priority and both yield 0. Manual cost is
     * refreshCost capped at maxRefreshCost, so a cost of 5 with a max of 3 gives 3; automatic cost
     * comes from RefreshEconomy using the attempt number.
     */
    private static int configuredCost(ServerPlayer player, boolean automatic, int attempt) {
        if (Config.SERVER.freeRefresh.get()) {
            return 0;
        }
        if (Config.SERVER.creativeBypassesCost.get() && player.getAbilities().instabuild) {
            return 0;
        }
        if (!automatic) {
            return Math.min(Config.SERVER.refreshCost.get(), Config.SERVER.maxRefreshCost.get());
        }

        return RefreshEconomy.costForAttempt(
                Config.SERVER.refreshCost.get(),
                Config.SERVER.automaticCostIncrease.get(),
                Config.SERVER.maxRefreshCost.get(),
                attempt
        );
    }

    /**
     * Sums the counts of matching stacks in the main inventory and offhand only, so armor slots
     * are not searched. A cost of zero or less is always payable.
     */
    static boolean canPay(ServerPlayer player, int cost, String paymentDefinition) {
        if (cost <= 0) {
            return true;
        }
        int available = paymentStacks(player).stream()
                .filter(stack -> matchesPayment(stack, paymentDefinition))
                .mapToInt(ItemStack::getCount)
                .sum();
        return available >= cost;
    }

    /**
     * Checks the balance first so it never takes part of the price and then fails. Removes from
     * stacks in main-inventory order, then offhand: for a cost of 5 with matching stacks of 3 and
     * 4, the first empties and the second drops to 2.
     */
    static boolean consumePayment(ServerPlayer player, int cost, String paymentDefinition) {
        if (cost <= 0) {
            return true;
        }

        if (!canPay(player, cost, paymentDefinition)) {
            return false;
        }

        int remaining = cost;
        // These are the inventory's own stack objects, so shrink changes the inventory directly.
        for (ItemStack stack : paymentStacks(player)) {
            if (!matchesPayment(stack, paymentDefinition)) {
                continue;
            }
            int removed = Math.min(remaining, stack.getCount());
            stack.shrink(removed);
            remaining -= removed;
            if (remaining == 0) {
                break;
            }
        }
        // Marks the inventory changed and broadcasts so the client sees the new counts.
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
        return remaining == 0;
    }

    /**
     * A leading # selects an item tag; otherwise the text is an item id. An unparsable id falls
     * back to emeralds, and so does a well-formed id that names no registered item.
     */
    static boolean matchesPayment(ItemStack stack, String paymentDefinition) {
        String normalized = paymentDefinition == null ? "" : paymentDefinition.strip();
        boolean tag = normalized.startsWith("#");
        String id = tag ? normalized.substring(1) : normalized;
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null) {
            return stack.is(Items.EMERALD);
        }

        if (tag) {
            return stack.is(TagKey.create(Registries.ITEM, location));
        }

        Item item = BuiltInRegistries.ITEM.getOptional(location).orElse(Items.EMERALD);
        return stack.is(item);
    }

    /**
     * Main inventory followed by offhand, as the same stack objects the inventory holds rather
     * than copies.
     */
    private static List<ItemStack> paymentStacks(ServerPlayer player) {
        return Stream.concat(
                player.getInventory().items.stream(),
                player.getInventory().offhand.stream()
        ).toList();
    }

    /**
     * Holds copies of the main inventory and offhand taken before payment, so later shrinking
     * cannot alter them.
     */
    private record InventorySnapshot(List<ItemStack> inventory, List<ItemStack> offhand) {

        static InventorySnapshot capture(ServerPlayer player) {
            return new InventorySnapshot(
                    player.getInventory().items.stream().map(ItemStack::copy).toList(),
                    player.getInventory().offhand.stream().map(ItemStack::copy).toList()
            );
        }

        /**
         * Writes fresh copies back slot by slot, which keeps the snapshot reusable; relies on the
         * inventory lists having the same sizes as at capture.
         */
        void restore(ServerPlayer player) {
            for (int i = 0; i < inventory.size(); i++) {
                player.getInventory().items.set(i, inventory.get(i).copy());
            }
            for (int i = 0; i < offhand.size(); i++) {
                player.getInventory().offhand.set(i, offhand.get(i).copy());
            }
            player.getInventory().setChanged();
            player.containerMenu.broadcastChanges();
        }
    }

    /**
     * The sound is played with no excluded player, so the refreshing player hears it too.
     * Particles need a ServerLevel to reach clients: ten are sent half a block above the
     * villager's eyes.
     */
    private static void playSuccessEffects(Villager villager) {
        villager.level().playSound(
                null,
                villager.getX(),
                villager.getY(),
                villager.getZ(),
                SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        if (villager.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                    ParticleTypes.HAPPY_VILLAGER,
                    villager.getX(),
                    villager.getEyeY() + 0.5D,
                    villager.getZ(),
                    10,
                    0.5D,
                    0.5D,
                    0.5D,
                    0.0D
            );
        }
    }
}
