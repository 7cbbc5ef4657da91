// Stand-in for Minecraft's AbstractVillager: offers from its table, the trading player and xp.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends LivingEntity implements Merchant {
    protected MerchantOffers offers;
    private Player tradingPlayer;
    private int villagerXp;

    protected AbstractVillager(Level level) {
        super(level);
    }

    /**
     * Builds offers on either side here, whereas the game throws when offers are first loaded on
     * the client.
     */
    @Override
    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    @Override
    public void overrideOffers(MerchantOffers offers) {
        setOffers(offers);
    }

    @Override
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    @Override
    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    public int getVillagerXp() {
        return villagerXp;
    }

    public void setVillagerXp(int villagerXp) {
        this.villagerXp = villagerXp;
    }

    public boolean showProgressBar() {
        return true;
    }

    public boolean canRestock() {
        return true;
    }

    protected abstract void updateTrades();

    /**
     * Shuffles once and takes from the front, so a seed picks other listings than the game's
     * remove-at-random loop.
     */
    public void addOffersFromItemListings(MerchantOffers givenOffers, VillagerTrades.ItemListing[] listings, int maxNumbers) {
        List<VillagerTrades.ItemListing> shuffled = new ArrayList<>(List.of(listings));
        Collections.shuffle(shuffled, level().random);
        int added = 0;
        for (VillagerTrades.ItemListing listing : shuffled) {
            if (added >= maxNumbers) {
                break;
            }
            MerchantOffer offer = listing.getOffer(this, level().random);
            if (offer != null) {
                givenOffers.add(offer);
                added++;
            }
        }
    }
}
