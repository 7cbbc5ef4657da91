// Stand-in for Minecraft's Container: something with slots that can change.
package net.minecraft.world;

public interface Container {
    void setChanged();
}
