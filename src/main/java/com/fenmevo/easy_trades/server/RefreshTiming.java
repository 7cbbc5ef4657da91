package com.fenmevo.easy_trades.server;

/** Compatibility policy for server-owned refresh timing configuration. */
public final class RefreshTiming {
    public static final int CURRENT_CONFIG_REVISION = 1;

    private static final int PREVIOUS_DEFAULT_MULTIPLIER = 3;
    private static final int CURRENT_DEFAULT_MULTIPLIER = 9;

    private RefreshTiming() {}

    /**
     * Integer division rounds down, and the result is never below 1. Base 20 with multiplier 9
     * gives 2, and base 5 with multiplier 9 gives 1.
     */
    public static int effectiveCooldownTicks(int baseCooldownTicks, int speedMultiplier) {
        int safeBase = Math.max(1, baseCooldownTicks);
        int safeMultiplier = Math.max(1, speedMultiplier);
        return Math.max(1, safeBase / safeMultiplier);
    }

    /** Existing installs retain their settings; only the unmodified old default is migrated. */
    public static int migrateSpeedMultiplier(int storedMultiplier, int configRevision) {
        // A stored 3 from before revision 1 is treated as the untouched old default and becomes 9.
        // Any other value, or a current revision, is kept.
        if (configRevision < CURRENT_CONFIG_REVISION && storedMultiplier == PREVIOUS_DEFAULT_MULTIPLIER) {
            return CURRENT_DEFAULT_MULTIPLIER;
        }
        return storedMultiplier;
    }
}
