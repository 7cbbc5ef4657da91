/*
 * Carries a client's request to regenerate the trades of the merchant it is trading with. The
 * single flag marks an automatic request as opposed to a manual one, and the server echoes it back
 * in the result.
 */
package com.fenmevo.easy_trades.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record C2STradeRefreshPacket(boolean automatic) implements CustomPacketPayload {
    public static final Type<C2STradeRefreshPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("easy_trades", "refresh_trades"));
    /**
     * Only the boolean goes on the wire, and decoding rebuilds the record through its constructor.
     */
    public static final StreamCodec<ByteBuf, C2STradeRefreshPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, C2STradeRefreshPacket::automatic, C2STradeRefreshPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
