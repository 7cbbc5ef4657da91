/*
 * Listens for player logout and, for server players, asks TradeRefreshService to clear whatever it
 * holds for that player's UUID. This keeps state from a previous login from carrying over.
 */
package com.fenmevo.easy_trades.server;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "easy_trades")
public final class ServerEvents {
    private ServerEvents() {}

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TradeRefreshService.clearPlayerState(player.getUUID());
        }
    }
}
