// Stand-in for Minecraft's RegistryAccess: the data-driven registries a level shares.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/**
 * A class over a fixed array of registries here, whereas the game's RegistryAccess is an
 * interface.
 */
public class RegistryAccess implements HolderLookup.Provider {
    private final Registry<?>[] registries;

    public RegistryAccess(Registry<?>... registries) {
        this.registries = registries;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        for (Registry<?> registry : registries) {
            if (registry.key().equals(registryKey)) {
                return Optional.of((HolderLookup.RegistryLookup<T>) registry);
            }
        }
        return Optional.empty();
    }
}
