/*
 * Checks that the refresh result packet's codec round-trips a packet and maps status ids it does
 * not know to GENERATION_FAILED.
 */
package com.fenmevo.easy_trades.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.ByteBufCodecs;

import org.junit.jupiter.api.Test;

class ResultPacketTest {
    @Test
    void resultSurvivesTheWireAndUnknownStatusesDecodeAsGenerationFailed() {
        S2CTradeRefreshResultPacket packet = new S2CTradeRefreshResultPacket(RefreshStatus.VILLAGER_DAILY_LIMIT, 300, 70000, Integer.MAX_VALUE, true);
        ByteBuf buffer = Unpooled.buffer();
        S2CTradeRefreshResultPacket.STREAM_CODEC.encode(buffer, packet);
        assertEquals(packet, S2CTradeRefreshResultPacket.STREAM_CODEC.decode(buffer));

        // A hand-built packet with status id 99, then three var ints and a false flag, decodes to
        // GENERATION_FAILED, as does byId(-1).
        ByteBufCodecs.VAR_INT.encode(buffer, 99);
        for (int value = 0; value < 3; value++) {
            ByteBufCodecs.VAR_INT.encode(buffer, value);
        }
        ByteBufCodecs.BOOL.encode(buffer, false);
        assertEquals(RefreshStatus.GENERATION_FAILED, S2CTradeRefreshResultPacket.STREAM_CODEC.decode(buffer).status());
        assertEquals(RefreshStatus.GENERATION_FAILED, RefreshStatus.byId(-1));
        assertEquals(RefreshStatus.SUCCESS, RefreshStatus.byId(0));
    }
}
