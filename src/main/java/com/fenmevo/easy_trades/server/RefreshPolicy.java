/*
 * Picks which trade tiers to regenerate, with the level clamped to 1..5. With progress, every tier
 * up to that level is redone, unless leveled refresh is off, which yields none. Without progress,
 * only that level's tier is redone.
 */
package com.fenmevo.easy_trades.server;

import java.util.stream.IntStream;

/** Pure refresh-scope rules separated from Minecraft state. */
public final class RefreshPolicy {
    private RefreshPolicy() {}

    public static int[] tiersToRegenerate(int currentLevel, boolean hasProgress, boolean allowLeveledVillagers) {
        int safeLevel = Math.max(1, Math.min(5, currentLevel));
        if (hasProgress && !allowLeveledVillagers) return new int[0];
        return hasProgress ? IntStream.rangeClosed(1, safeLevel).toArray() : new int[]{safeLevel};
    }
}
