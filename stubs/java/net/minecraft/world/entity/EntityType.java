// Stand-in for Minecraft's EntityType: a factory for one kind of entity.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = new EntityType<>(WanderingTrader::new);

    private final Function<Level, T> factory;

    private EntityType(Function<Level, T> factory) {
        this.factory = factory;
    }

    /**
     * Always builds an entity here, whereas the game's create can return null.
     */
    public T create(Level level) {
        return factory.apply(level);
    }
}
