// Stand-in for Minecraft's FeatureFlag: a named world feature.
package net.minecraft.world.flag;

public record FeatureFlag(String name) {}
