// Stand-in for Minecraft's HolderLookup: registry lookups by key.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry " + registryKey));
        }
    }

    interface RegistryLookup<T> {
        Stream<Holder.Reference<T>> listElements();

        Optional<Holder.Reference<T>> get(ResourceKey<T> key);

        default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
            return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
        }
    }
}
