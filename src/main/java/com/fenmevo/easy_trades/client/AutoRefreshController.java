package com.fenmevo.easy_trades.client;

import com.fenmevo.easy_trades.Config;
import com.fenmevo.easy_trades.network.S2CTradeRefreshResultPacket;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;

/**
 * Client-side driver for automatic refreshing. toggle starts a run bound to the open merchant
 * menu's container id. tick runs each client tick: it ends the run on a closed or different
 * screen, a found target or reached limits, and otherwise sends the next request once the retry
 * time has passed. onResult feeds each automatic server answer into the shared AutoRefreshRun and
 * sets the next request time. All state is static, so one run exists at a time.
 */
final class AutoRefreshController {
    private static final long MINIMUM_RETRY_DELAY_MS = 35L;
    private static final AutoRefreshRun RUN = new AutoRefreshRun();
    /**
     * -1 means no menu is bound; reset restores it.
     */
    private static int containerId = -1;
    /**
     * Zero, as set by toggle and reset, lets the first request of a run go out without waiting.
     */
    private static long nextRequestAt = 0L;

    private AutoRefreshController() {}

    static void toggle(MerchantScreen screen) {
        if (RUN.isActive()) {
            stop(Component.translatable("message.easy_trades.auto_stopped"));
            return;
        }
        if (!TargetManager.hasTarget()) {
            show(Component.translatable("message.easy_trades.auto_no_targets"));
            return;
        }
        if (ClientHandler.targetFound(screen)) {
            show(Component.translatable("message.easy_trades.auto_target_found"));
            return;
        }
        RUN.start();
        // Storing the container id lets tick notice when this merchant menu is closed or replaced
        // and end the run.
        containerId = screen.getMenu().containerId;
        nextRequestAt = 0L;
        show(Component.translatable("message.easy_trades.auto_started"));
    }

    static void tick() {
        if (!RUN.isActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (!(minecraft.screen instanceof MerchantScreen screen)
                || screen.getMenu().containerId != containerId) {
            // reset rather than stop, so no message is shown when the menu has gone away.
            reset();
            return;
        }
        if (ClientHandler.targetFound(screen)) {
            stop(Component.translatable(
                    "message.easy_trades.auto_found_after",
                    RUN.attempts(),
                    RUN.totalCost()
            ));
            return;
        }
        // While a request awaits its answer, the run waits.
        if (RUN.isAwaitingResponse()) {
            return;
        }
        int maximumAttempts = Config.CLIENT.autoRefreshMaxAttempts.get();
        int maximumCost = Config.CLIENT.autoRefreshMaxTotalCost.get();
        if (!RUN.canSend(maximumAttempts, maximumCost)) {
            // The budget message is shown only when a cost limit is set and has been reached.
            // Otherwise the attempt limit was hit.
            Component reason = maximumCost > 0 && RUN.totalCost() >= maximumCost
                    ? Component.translatable("message.easy_trades.auto_budget_reached", RUN.totalCost())
                    : Component.translatable("message.easy_trades.auto_client_limit", RUN.attempts());
            stop(reason);
            return;
        }
        // requestRefresh can refuse because of its own 35 ms throttle; the run is then not marked
        // as waiting and the next tick tries again.
        if (Util.getMillis() >= nextRequestAt && ClientHandler.requestRefresh(true)) {
            RUN.markRequestSent();
        }
    }

    static void onResult(S2CTradeRefreshResultPacket packet) {
        // Results of manual refreshes, and results that arrive after the run has stopped, are
        // ignored.
        if (!packet.automatic() || !RUN.isActive()) {
            return;
        }
        RUN.acceptResponse(packet.status(), packet.attempt(), packet.chargedCost());
        // acceptResponse ends the run on any status other than success or cooldown, and then no
        // next request is scheduled.
        if (!RUN.isActive()) {
            return;
        }
        // Server cooldown ticks become milliseconds at 50 ms per tick, with a 35 ms floor; for
        // example 1 tick gives 50 ms and 0 ticks gives 35 ms.
        long delay = Math.max(MINIMUM_RETRY_DELAY_MS, packet.cooldownTicks() * 50L);
        nextRequestAt = Util.getMillis() + delay;
    }

    static boolean isActive() {
        return RUN.isActive();
    }

    static void reset() {
        RUN.stop();
        containerId = -1;
        nextRequestAt = 0L;
    }

    private static void stop(Component message) {
        reset();
        show(message);
    }

    private static void show(Component message) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(message, true);
        }
    }
}
