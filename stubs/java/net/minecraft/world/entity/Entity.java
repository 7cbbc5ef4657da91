// Stand-in for Minecraft's Entity: id, level, position and the NeoForge persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private double x;
    private double y;
    private double z;
    private boolean alive = true;
    private Component customName;

    protected Entity(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Fixed 1.62 for every entity, unlike Minecraft, which uses each type's eye height.
     */
    public double getEyeY() {
        return y + 1.62D;
    }

    public boolean isAlive() {
        return alive;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    /**
     * Without a custom name this gives the class's simple name; Minecraft gives the type's
     * translated name.
     */
    public Component getName() {
        return customName != null ? customName : Component.literal(getClass().getSimpleName());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " pitch " + pitch);
    }
}
