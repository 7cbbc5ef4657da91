// Stand-in for Minecraft's MerchantMenu: the trading menu over one merchant.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    public final Merchant trader;

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(containerId);
        this.trader = trader;
    }

    @Override
    public boolean stillValid(Player player) {
        return trader.stillValid(player);
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    public void setOffers(MerchantOffers offers) {
        trader.overrideOffers(offers);
    }

    public void setSelectionHint(int selectionHint) {
    }

    /**
     * Only clears the trader's player; Minecraft also returns the payment slots' items.
     */
    @Override
    public void removed(Player player) {
        trader.setTradingPlayer(null);
    }
}
