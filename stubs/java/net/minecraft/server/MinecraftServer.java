// Stand-in for Minecraft's MinecraftServer: tick count, the overworld, the one player and queued work.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;

public class MinecraftServer extends BlockableEventLoop {
    private final ServerLevel overworld;
    private int tickCount;
    public ServerPlayer player;

    public MinecraftServer(RegistryAccess registryAccess) {
        this.overworld = new ServerLevel(this, registryAccess);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * Ticks no levels, entities or players, unlike Minecraft; only counters advance and queued
     * tasks run.
     */
    public void tickServer() {
        tickCount++;
        overworld.setDayTime(overworld.getDayTime() + 1);
        runAllTasks();
    }
}
