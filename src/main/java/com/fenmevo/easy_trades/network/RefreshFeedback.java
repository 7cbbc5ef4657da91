/*
 * Bridges the network handler to client code by passing each server result to the consumer
 * registered last, which replaces any earlier one.
 */
package com.fenmevo.easy_trades.network;

import java.util.Objects;
import java.util.function.Consumer;

/** Holds the single client listener notified of refresh results. */
public final class RefreshFeedback {
    /**
     * This field starts as a no-op, so results arriving before any registration are dropped
     * quietly.
     */
    private static Consumer<S2CTradeRefreshResultPacket> listener = packet -> {};

    private RefreshFeedback() {}

    public static void setListener(Consumer<S2CTradeRefreshResultPacket> newListener) {
        listener = Objects.requireNonNull(newListener);
    }

    public static void accept(S2CTradeRefreshResultPacket packet) {
        listener.accept(packet);
    }
}
