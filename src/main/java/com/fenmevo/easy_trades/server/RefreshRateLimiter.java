/*
 * Keeps a per-player cooldown. recordRequest stores the tick at which the next request is allowed,
 * and remainingTicks reports how far off that tick is, never below 0.
 */
package com.fenmevo.easy_trades.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class RefreshRateLimiter {
    private final Map<UUID, Long> nextAllowedTick = new HashMap<>();

    public int remainingTicks(UUID playerId, long currentTick) {
        long remaining = nextAllowedTick.getOrDefault(playerId, 0L) - currentTick;
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, remaining));
    }

    public void recordRequest(UUID playerId, long currentTick, int cooldownTicks) {
        // Cooldowns below 1 still block the same tick. Recording at tick 100 with 0 stores 101, so
        // remainingTicks at tick 100 returns 1.
        nextAllowedTick.put(playerId, currentTick + Math.max(1, cooldownTicks));
    }

    public void clear(UUID playerId) {
        nextAllowedTick.remove(playerId);
    }

    public void clearAll() {
        nextAllowedTick.clear();
    }
}
