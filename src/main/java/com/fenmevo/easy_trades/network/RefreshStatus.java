/*
 * Lists the outcome codes of a refresh attempt. They travel as ordinals, so reordering or
 * inserting values changes what received ids mean.
 */
package com.fenmevo.easy_trades.network;

public enum RefreshStatus {
    SUCCESS,
    COOLDOWN,
    NO_MERCHANT_MENU,
    UNSUPPORTED_MERCHANT,
    INVALID_TRADING_SESSION,
    LEVELED_DISABLED,
    NOT_ENOUGH_PAYMENT,
    GENERATION_FAILED,
    AUTO_REFRESH_DISABLED,
    AUTO_ATTEMPTS_EXHAUSTED,
    VILLAGER_DAILY_LIMIT;

    public static RefreshStatus byId(int id) {
        RefreshStatus[] values = values();
        // An out-of-range id decodes as GENERATION_FAILED instead of throwing.
        return id >= 0 && id < values.length ? values[id] : GENERATION_FAILED;
    }
}
