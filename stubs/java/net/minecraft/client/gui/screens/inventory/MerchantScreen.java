// Stand-in for Minecraft's MerchantScreen: the trading screen, 276x166 in the middle, listing the menu's offers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantScreen extends Screen {
    private final MerchantMenu menu;
    private final int imageWidth = 276;
    private final int imageHeight = 166;
    private int leftPos;
    private int topPos;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public MerchantMenu getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, title.getString(), leftPos + 107, topPos + 6, 0x404040, false);
        int y = topPos + 18;
        // Every offer is drawn in a 20 px row with no buttons; Minecraft shows seven rows at once
        // with a scroll bar and lets the player click an offer to select it.
        for (MerchantOffer offer : menu.getOffers()) {
            graphics.renderFakeItem(offer.getCostA(), leftPos + 5, y);
            if (!offer.getCostB().isEmpty()) {
                graphics.renderFakeItem(offer.getCostB(), leftPos + 35, y);
            }
            graphics.renderFakeItem(offer.getResult(), leftPos + 68, y);
            y += 20;
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
