// Stand-in for Minecraft's Merchant: who trades, and the offers.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    Player getTradingPlayer();

    void setTradingPlayer(Player player);

    MerchantOffers getOffers();

    void overrideOffers(MerchantOffers offers);

    default boolean stillValid(Player player) {
        return getTradingPlayer() == player;
    }
}
