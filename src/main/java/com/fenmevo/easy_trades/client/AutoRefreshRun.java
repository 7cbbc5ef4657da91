package com.fenmevo.easy_trades.client;

import com.fenmevo.easy_trades.network.RefreshStatus;

/**
 * Counters and flags for one automatic run. start clears them. The controller asks canSend before
 * each request, marks it sent, and then reports the server's answer.
 */
final class AutoRefreshRun {
    private boolean active;
    private boolean awaitingResponse;
    private int attempts;
    private int totalCost;

    void start() {
        active = true;
        awaitingResponse = false;
        attempts = 0;
        totalCost = 0;
    }

    void stop() {
        active = false;
        awaitingResponse = false;
    }

    /**
     * A maximumAttempts below 1 counts as 1, and a cost limit of zero or less means no cost limit;
     * with limits 64 and 0, sending is allowed while attempts is under 64, whatever the cost.
     */
    boolean canSend(int maximumAttempts, int maximumTotalCost) {
        return active
                && !awaitingResponse
                && attempts < Math.max(1, maximumAttempts)
                && (maximumTotalCost <= 0 || totalCost < maximumTotalCost);
    }

    void markRequestSent() {
        if (active) {
            awaitingResponse = true;
        }
    }

    void acceptResponse(RefreshStatus status, int reportedAttempt, int chargedCost) {
        awaitingResponse = false;
        // Only success advances the counters. attempts takes the server's count but never moves
        // backward, and cost is summed as a long and capped at Integer.MAX_VALUE. Cooldown keeps
        // the run active for a retry; any other status ends it.
        if (status == RefreshStatus.SUCCESS) {
            attempts = Math.max(attempts, Math.max(0, reportedAttempt));
            long updatedCost = (long) totalCost + Math.max(0, chargedCost);
            totalCost = (int) Math.min(updatedCost, Integer.MAX_VALUE);
        } else if (status != RefreshStatus.COOLDOWN) {
            active = false;
        }
    }

    boolean isActive() {
        return active;
    }

    boolean isAwaitingResponse() {
        return awaitingResponse;
    }

    int attempts() {
        return attempts;
    }

    int totalCost() {
        return totalCost;
    }
}
