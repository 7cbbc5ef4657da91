/*
 * Prices the n-th refresh as the base cost plus the increase for each attempt after the first,
 * capped at the maximum.
 */
package com.fenmevo.easy_trades.server;

/** Overflow-safe refresh cost arithmetic. */
final class RefreshEconomy {
    private RefreshEconomy() {}

    static int costForAttempt(int baseCost, int increasePerAttempt, int maximumCost, int attempt) {
        // Negative inputs count as 0, and the arithmetic runs in long so that it cannot wrap. For
        // example, base 2, increase 3, maximum 10 and attempt 4 give 2 + 3 * 3 = 11, which is
        // capped to 10.
        long safeBase = Math.max(0, baseCost);
        long safeIncrease = Math.max(0, increasePerAttempt);
        long safeMaximum = Math.max(0, maximumCost);
        long extraAttempts = Math.max(0, (long) attempt - 1L);
        long calculated = safeBase + safeIncrease * extraAttempts;
        return (int) Math.min(Math.min(calculated, safeMaximum), Integer.MAX_VALUE);
    }
}
