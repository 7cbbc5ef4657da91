// Stand-in for Minecraft's MerchantOffer: costs, result and the special price diff.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    public ItemStack getCostA() {
        // Only the special price diff changes the cost here, capped at 64; Minecraft also adds a
        // demand-based increase and caps at the item's max stack size.
        return baseCostA.copyWithCount(Math.max(1, Math.min(64, baseCostA.getCount() + specialPriceDiff)));
    }

    public ItemStack getCostB() {
        return costB;
    }

    public ItemStack getResult() {
        return result;
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public void addToSpecialPriceDiff(int diff) {
        specialPriceDiff += diff;
    }

    public void resetSpecialPriceDiff() {
        specialPriceDiff = 0;
    }

    public MerchantOffer copy() {
        MerchantOffer copy = new MerchantOffer(baseCostA.copy(), costB.copy(), result.copy());
        copy.specialPriceDiff = specialPriceDiff;
        return copy;
    }
}
