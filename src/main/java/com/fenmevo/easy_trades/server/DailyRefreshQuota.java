/*
 * Resets a stored count to 0 when its day differs from the current one. Same-day counts are kept,
 * and negative ones are raised to 0.
 */
package com.fenmevo.easy_trades.server;

/** Day-keyed quota arithmetic independent of Minecraft data access. */
final class DailyRefreshQuota {
    private DailyRefreshQuota() {}

    static Usage normalize(long storedDay, int storedCount, long currentDay) {
        return storedDay == currentDay
                ? new Usage(currentDay, Math.max(0, storedCount))
                : new Usage(currentDay, 0);
    }

    record Usage(long day, int count) {}
}
