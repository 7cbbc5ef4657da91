// Stand-in for Minecraft's Enchantments: the keys, and the registry the host puts in its RegistryAccess.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");

    private Enchantments() {}

    /**
     * Builds the registry in code with fixed maximum levels; in Minecraft, enchantments come from
     * data packs, so their levels can differ.
     */
    public static Registry<Enchantment> bootstrap() {
        Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
        register(registry, SHARPNESS, 5);
        register(registry, EFFICIENCY, 5);
        register(registry, UNBREAKING, 3);
        register(registry, PROTECTION, 4);
        register(registry, MENDING, 1);
        register(registry, SILK_TOUCH, 1);
        return registry;
    }

    private static void register(Registry<Enchantment> registry, ResourceKey<Enchantment> key, int maxLevel) {
        String path = key.location().getPath();
        registry.register(path, new Enchantment(Component.translatable("enchantment.minecraft." + path), maxLevel));
    }

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(path));
    }
}
