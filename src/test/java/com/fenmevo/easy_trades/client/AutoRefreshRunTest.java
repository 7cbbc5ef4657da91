/*
 * Unit tests of AutoRefreshRun's bookkeeping: it can send only after start and with no request in
 * flight, and it stops on limits or on refusals that end the run.
 */
package com.fenmevo.easy_trades.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmevo.easy_trades.network.RefreshStatus;

import org.junit.jupiter.api.Test;

class AutoRefreshRunTest {
    @Test
    void oneRequestInFlightCountedFromTheServersAnswers() {
        AutoRefreshRun run = new AutoRefreshRun();
        assertFalse(run.canSend(10, 0));
        run.start();
        assertTrue(run.canSend(10, 0));
        run.markRequestSent();
        assertFalse(run.canSend(10, 0));

        // Attempts come from the server's answers, so a smaller later count keeps 3. The cost
        // total saturates at Integer.MAX_VALUE instead of wrapping, and a cost limit of 0 means
        // none.
        run.acceptResponse(RefreshStatus.SUCCESS, 3, 2);
        assertEquals(3, run.attempts());
        run.acceptResponse(RefreshStatus.SUCCESS, 1, Integer.MAX_VALUE);
        assertEquals(3, run.attempts());
        assertEquals(Integer.MAX_VALUE, run.totalCost());
        assertFalse(run.canSend(10, 5));
        assertTrue(run.canSend(10, 0));
        assertFalse(run.canSend(3, 0));

        run.acceptResponse(RefreshStatus.COOLDOWN, 0, 0);
        assertTrue(run.isActive());
        run.acceptResponse(RefreshStatus.NOT_ENOUGH_PAYMENT, 0, 0);
        assertFalse(run.isActive());
    }

    @Test
    void aLimitBelowOneStillAllowsOneAttempt() {
        AutoRefreshRun run = new AutoRefreshRun();
        run.start();
        assertTrue(run.canSend(0, 0));
        run.acceptResponse(RefreshStatus.SUCCESS, 1, 0);
        assertFalse(run.canSend(0, 0));
    }
}
