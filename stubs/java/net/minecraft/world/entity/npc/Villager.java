// Stand-in for Minecraft's Villager: profession data, offers for every unlocked tier and hero discounts.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, 1);

    public Villager(Level level) {
        super(level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData villagerData) {
        this.villagerData = villagerData;
    }

    /**
     * Fills tiers 1 through the current level at once; Minecraft adds only the current level's
     * listings on each level-up.
     */
    @Override
    protected void updateTrades() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> table = VillagerTrades.TRADES.get(villagerData.getProfession());
        for (int level = 1; table != null && level <= villagerData.getLevel(); level++) {
            if (table.containsKey(level)) {
                addOffersFromItemListings(offers, table.get(level), 2);
            }
        }
    }

    /**
     * Ignores reputation, which Minecraft also counts.
     */
    public void updateSpecialPrices(Player player) {
        MobEffectInstance hero = player.getEffect(MobEffects.HERO_OF_THE_VILLAGE);
        for (MerchantOffer offer : getOffers()) {
            offer.resetSpecialPriceDiff();
            if (hero != null) {
                double discount = 0.3D + 0.0625D * hero.getAmplifier();
                offer.addToSpecialPriceDiff(-Math.max(1, (int) Math.floor(discount * offer.getBaseCostA().getCount())));
            }
        }
    }
}
