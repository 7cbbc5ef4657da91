// Stand-in for Minecraft's GameTestHelper: a level to spawn in, mock players and assertions.
package net.minecraft.gametest.framework;

import java.util.Objects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class GameTestHelper {
    private final ServerLevel level;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /**
     * Unlike the game's helper, this neither adds the entity to the level nor turns off its AI,
     * and it uses the coordinates as absolute rather than relative to the test.
     */
    public <E extends Entity> E spawnWithNoFreeWill(EntityType<E> type, int x, int y, int z) {
        E entity = type.create(level);
        entity.setPos(x, y, z);
        return entity;
    }

    public Player makeMockPlayer(GameType gameType) {
        return new ServerPlayer(level.getServer(), level, gameType);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public <N> void assertValueEqual(N actual, N expected, String name) {
        assertTrue(Objects.equals(actual, expected), "Expected " + name + " to be " + expected + ", but was " + actual);
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }
}
