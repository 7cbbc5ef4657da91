// Stand-in for FML's ModList: the loaded mods by id.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * Filled by hand here; NeoForge's loader fills the real list.
     */
    public void add(ModContainer container) {
        containers.put(container.getModId(), container);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
