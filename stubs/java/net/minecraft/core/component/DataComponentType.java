// Stand-in for Minecraft's DataComponentType: a named key for an item stack component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
