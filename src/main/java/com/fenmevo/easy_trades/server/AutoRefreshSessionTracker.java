/*
 * Counts each player's consecutive automatic refresh attempts. The count goes on while the
 * container id and villager stay the same and restarts at 1 when either changes.
 */
package com.fenmevo.easy_trades.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Counts auto-refresh attempts per player within one container session and villager. */
final class AutoRefreshSessionTracker {
    private final Map<UUID, Session> sessions = new HashMap<>();

    int nextAttempt(UUID playerId, int containerId, UUID villagerId) {
        Session current = sessions.get(playerId);
        if (current != null && current.containerId == containerId && current.villagerId.equals(villagerId)) {
            // The count stops at Integer.MAX_VALUE instead of wrapping negative. For example,
            // container 5 with the same villager gives 1, 2, 3, and then container 6 gives 1.
            int next = current.attempt == Integer.MAX_VALUE ? Integer.MAX_VALUE : current.attempt + 1;
            sessions.put(playerId, new Session(containerId, villagerId, next));
            return next;
        }
        sessions.put(playerId, new Session(containerId, villagerId, 1));
        return 1;
    }

    void clear(UUID playerId) {
        sessions.remove(playerId);
    }

    private record Session(int containerId, UUID villagerId, int attempt) {}
}
