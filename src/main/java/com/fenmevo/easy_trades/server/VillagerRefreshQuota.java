/*
 * Keeps a per-villager count of successful refreshes for the current day in the villager's
 * persistent data, so it is saved with the entity. Both the check and the record read the stored
 * day and count through DailyRefreshQuota.normalize against the current day.
 */
package com.fenmevo.easy_trades.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;

final class VillagerRefreshQuota {

    private static final String DATA_KEY = "EasyTradesRefreshQuota";
    private static final String DAY_KEY = "Day";
    private static final String COUNT_KEY = "Count";

    private VillagerRefreshQuota() {
    }

    /**
     * A limit of zero or below means there is no daily limit.
     */
    static boolean canRefresh(Villager villager, long currentDay, int maxPerDay) {
        if (maxPerDay <= 0) {
            return true;
        }
        DailyRefreshQuota.Usage usage = read(villager, currentDay);
        return usage.count() < maxPerDay;
    }

    static void recordSuccess(Villager villager, long currentDay) {
        DailyRefreshQuota.Usage usage = read(villager, currentDay);
        CompoundTag quota = new CompoundTag();
        quota.putLong(DAY_KEY, currentDay);
        // Saturates at Integer.MAX_VALUE instead of wrapping to a negative count.
        quota.putInt(COUNT_KEY, usage.count() == Integer.MAX_VALUE
                ? Integer.MAX_VALUE
                : usage.count() + 1);
        villager.getPersistentData().put(DATA_KEY, quota);
    }

    /**
     * A missing entry reads as day 0 and count 0, because absent NBT keys return defaults.
     */
    private static DailyRefreshQuota.Usage read(Villager villager, long currentDay) {
        CompoundTag quota = villager.getPersistentData().getCompound(DATA_KEY);
        return DailyRefreshQuota.normalize(
                quota.getLong(DAY_KEY),
                quota.getInt(COUNT_KEY),
                currentDay
        );
    }
}
