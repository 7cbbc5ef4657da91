package com.fenmevo.easy_trades.client;

import com.fenmevo.easy_trades.EasyTrades;
import com.fenmevo.easy_trades.network.RefreshFeedback;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Mod-bus client setup: refresh results reported through RefreshFeedback are routed to
 * AutoRefreshController, a factory that opens ConfigScreen over a parent screen is registered as
 * this mod's config screen, and key mappings are registered through KeyHandler.
 */
@EventBusSubscriber(modid = EasyTrades.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModHandler {
    private ClientModHandler() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        RefreshFeedback.setListener(AutoRefreshController::onResult);
        // orElseThrow makes client setup fail outright if this mod's own container cannot be
        // found.
        ModList.get().getModContainerById(EasyTrades.MODID)
                .orElseThrow()
                .registerExtensionPoint(IConfigScreenFactory.class, (container, parent) ->
                        new ConfigScreen(parent));
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        KeyHandler.registerKeys(event);
    }
}
