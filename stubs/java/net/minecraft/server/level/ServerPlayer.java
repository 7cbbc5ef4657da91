// Stand-in for Minecraft's ServerPlayer: the server's player, who sends offers to the client's open trading screen.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameType gameType) {
        super(level, gameType);
        this.server = server;
    }

    /**
     * Skips networking and drops villager level, xp and both flags; only copied offers reach a
     * matching open screen.
     */
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int villagerLevel, int villagerXp,
                                   boolean showProgress, boolean canRestock) {
        MerchantOffers sent = offers.copy();
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> {
            if (client.screen instanceof MerchantScreen screen && screen.getMenu().containerId == containerId) {
                screen.getMenu().setOffers(sent);
            }
        });
    }
}
