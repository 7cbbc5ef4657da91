// Stand-in for Minecraft's ServerLevel: the server's level, which sends particles.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, RegistryAccess registryAccess) {
        super(registryAccess);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Prints instead of sending packets and returns count, where Minecraft returns how many
     * players received them.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double xOffset, double yOffset, double zOffset, double speed) {
        System.out.printf("[particles] %s x%d at %.1f %.1f %.1f%n", type.name(), count, x, y, z);
        return count;
    }
}
