// Stand-in for Minecraft's AbstractContainerMenu: a menu with its container id.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    public abstract boolean stillValid(Player player);

    /**
     * Empty here; Minecraft syncs changed slots to listeners.
     */
    public void broadcastChanges() {
    }

    public void slotsChanged(Container container) {
    }

    public void removed(Player player) {
    }
}
