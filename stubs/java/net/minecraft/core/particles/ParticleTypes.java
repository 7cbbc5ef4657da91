// Stand-in for Minecraft's ParticleTypes: the particle the refresh sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions("minecraft:happy_villager");

    private ParticleTypes() {}
}
