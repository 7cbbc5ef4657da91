// Stand-in for Minecraft's FeatureFlags: vanilla and the trade rebalance experiment.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlags {
    public static final FeatureFlag VANILLA = new FeatureFlag("vanilla");
    public static final FeatureFlag TRADE_REBALANCE = new FeatureFlag("trade_rebalance");
    public static final Set<FeatureFlag> DEFAULT_FLAGS = Set.of(VANILLA);

    private FeatureFlags() {}
}
