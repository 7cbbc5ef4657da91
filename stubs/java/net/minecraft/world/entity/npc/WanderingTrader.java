// Stand-in for Minecraft's WanderingTrader: a merchant with its own table and no levels.
package net.minecraft.world.entity.npc;

import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(Level level) {
        super(level);
    }

    @Override
    protected void updateTrades() {
        addOffersFromItemListings(offers, VillagerTrades.WANDERING_TRADER_TRADES.get(1), 2);
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }

    @Override
    public boolean canRestock() {
        return false;
    }
}
