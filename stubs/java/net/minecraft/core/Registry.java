// Stand-in for Minecraft's Registry: ids to values in registration order, with each value's tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T>, HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<T, Set<TagKey<T>>> tags = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * A second register under the same path silently replaces the earlier entry here, whereas the
     * game's registry rejects a duplicate key; the path always gets the minecraft namespace.
     */
    public T register(String path, T value) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        byId.put(id, new Holder.Reference<>(ResourceKey.create(key, id), value));
        ids.put(value, id);
        return value;
    }

    @SafeVarargs
    public final void tag(TagKey<T> tag, T... values) {
        for (T value : values) {
            tags.computeIfAbsent(value, ignored -> new HashSet<>()).add(tag);
        }
    }

    public Stream<TagKey<T>> getTags(T value) {
        return tags.getOrDefault(value, Set.of()).stream();
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return byId.values().stream();
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> elementKey) {
        return Optional.ofNullable(byId.get(elementKey.location()));
    }
}
