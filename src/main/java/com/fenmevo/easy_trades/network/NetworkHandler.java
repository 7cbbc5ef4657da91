/*
 * Registers both refresh payloads and handles each direction. A client request is run on the game
 * thread through TradeRefreshService.refresh for the sending server player. The result is sent
 * straight back to that player, together with the request's automatic flag. On the client, each
 * result is first handed to the RefreshFeedback listener. A message is then picked from it and
 * shown on the action bar when one applies.
 */
package com.fenmevo.easy_trades.network;

import com.fenmevo.easy_trades.server.TradeRefreshService;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NetworkHandler {
    private NetworkHandler() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("3");
        registrar.playToServer(C2STradeRefreshPacket.TYPE, C2STradeRefreshPacket.STREAM_CODEC, NetworkHandler::handleRefreshPacket);
        registrar.playToClient(S2CTradeRefreshResultPacket.TYPE, S2CTradeRefreshResultPacket.STREAM_CODEC, NetworkHandler::handleRefreshResultPacket);
    }

    private static void handleRefreshPacket(C2STradeRefreshPacket packet, IPayloadContext context) {
        // Payload handlers are called off the main game thread, so the refresh and the reply are
        // queued onto it, where villager and menu state can be touched.
        context.enqueueWork(() -> {
            // Only a server player is refreshed, and any other context player gets no reply at
            // all.
            if (context.player() instanceof ServerPlayer player) {
                TradeRefreshService.Result result = TradeRefreshService.refresh(player, packet.automatic());
                PacketDistributor.sendToPlayer(player, new S2CTradeRefreshResultPacket(
                        result.status(), result.cooldownTicks(), result.chargedCost(), result.attempt(), packet.automatic()));
            }
        });
    }

    private static void handleRefreshResultPacket(S2CTradeRefreshResultPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            RefreshFeedback.accept(packet);
            Component message = messageFor(packet);
            // A null message means nothing is shown. Passing true sends the text to the action bar
            // instead of chat.
            if (message != null) context.player().displayClientMessage(message, true);
        });
    }

    private static Component messageFor(S2CTradeRefreshResultPacket packet) {
        // This switch expression covers every RefreshStatus value, so adding a status needs a case
        // here or the code will not compile.
        return switch (packet.status()) {
            // A success stays silent when it was automatic or cost nothing. A manual refresh that
            // charged 3 shows success_paid with 3 as its argument.
            case SUCCESS -> packet.automatic() || packet.chargedCost() <= 0 ? null :
                    Component.translatable("message.easy_trades.success_paid", packet.chargedCost());
            case COOLDOWN -> Component.translatable("message.easy_trades.cooldown", packet.cooldownTicks());
            // Both session failures share one invalid-session message.
            case NO_MERCHANT_MENU, INVALID_TRADING_SESSION -> Component.translatable("message.easy_trades.invalid_session");
            case UNSUPPORTED_MERCHANT -> Component.translatable("message.easy_trades.unsupported_merchant");
            case LEVELED_DISABLED -> Component.translatable("message.easy_trades.leveled_disabled");
            case NOT_ENOUGH_PAYMENT -> Component.translatable("message.easy_trades.not_enough_payment", packet.chargedCost());
            case GENERATION_FAILED -> Component.translatable("message.easy_trades.generation_failed");
            case AUTO_REFRESH_DISABLED -> Component.translatable("message.easy_trades.auto_disabled");
            case AUTO_ATTEMPTS_EXHAUSTED -> Component.translatable("message.easy_trades.auto_limit");
            case VILLAGER_DAILY_LIMIT -> Component.translatable("message.easy_trades.daily_limit");
        };
    }
}
