// Stand-in for Minecraft's MobEffects: the effect that lowers villager prices.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = new Holder.Reference<>(null, new MobEffect("hero_of_the_village"));

    private MobEffects() {}
}
