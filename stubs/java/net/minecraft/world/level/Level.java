// Stand-in for Minecraft's Level: day time, registries, features, randomness and sounds.
package net.minecraft.world.level;

import java.util.Random;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlags;

public abstract class Level {
    public final Random random = new Random();
    private final RegistryAccess registryAccess;
    private long dayTime;

    protected Level(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public Set<FeatureFlag> enabledFeatures() {
        return FeatureFlags.DEFAULT_FLAGS;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Prints the sound instead of playing it to players nearby, and ignores the excluded
        // player, volume and pitch.
        System.out.printf("[sound] %s at %.1f %.1f %.1f%n", sound.location(), x, y, z);
    }
}
