// Stand-in for Minecraft's Inventory: 36 main slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = Arrays.asList(filled(36));
    public final List<ItemStack> offhand = Arrays.asList(filled(1));
    private static ItemStack[] filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return stacks;
    }

    /**
     * Does nothing here; Minecraft bumps the inventory's change counter.
     */
    @Override
    public void setChanged() {
    }
}
