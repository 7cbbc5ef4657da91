// Stand-in for Minecraft's Player: inventory, abilities, open menu and messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(0) {
        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    protected Player(Level level, GameType gameType) {
        super(level);
        abilities.instabuild = gameType == GameType.CREATIVE;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * Prints to standard output instead of sending to the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
