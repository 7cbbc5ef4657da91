/*
 * Holds the server's reply to one refresh request: the outcome, remaining cooldown ticks, cost
 * charged, attempt number and the echoed automatic flag. NetworkHandler builds the player's
 * message from these.
 */
package com.fenmevo.easy_trades.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CTradeRefreshResultPacket(
        RefreshStatus status,
        int cooldownTicks,
        int chargedCost,
        int attempt,
        boolean automatic
) implements CustomPacketPayload {
    public static final Type<S2CTradeRefreshResultPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("easy_trades", "refresh_result"));

    /**
     * The field order here is the wire order. The status is written as its ordinal in a VarInt and
     * read back through RefreshStatus.byId, so an unknown ordinal arrives as GENERATION_FAILED.
     * The counts are plain VarInts, with no range checks on decoding.
     */
    public static final StreamCodec<ByteBuf, S2CTradeRefreshResultPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, packet -> packet.status.ordinal(),
            ByteBufCodecs.VAR_INT, S2CTradeRefreshResultPacket::cooldownTicks,
            ByteBufCodecs.VAR_INT, S2CTradeRefreshResultPacket::chargedCost,
            ByteBufCodecs.VAR_INT, S2CTradeRefreshResultPacket::attempt,
            ByteBufCodecs.BOOL, S2CTradeRefreshResultPacket::automatic,
            (statusId, cooldown, cost, attempt, automatic) ->
                    new S2CTradeRefreshResultPacket(RefreshStatus.byId(statusId), cooldown, cost, attempt, automatic));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
