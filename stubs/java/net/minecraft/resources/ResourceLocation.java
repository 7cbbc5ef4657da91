// Stand-in for Minecraft's ResourceLocation: a namespaced id with the game's character rules.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation location = tryBuild(namespace, path);
        if (location == null) {
            // Throws IllegalArgumentException here, whereas the game throws its own
            // ResourceLocationException.
            throw new IllegalArgumentException("Invalid resource location " + namespace + ":" + path);
        }
        return location;
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? tryBuild("minecraft", id) : tryBuild(id.substring(0, colon), id.substring(colon + 1));
    }

    private static ResourceLocation tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*")
                ? new ResourceLocation(namespace.isEmpty() ? "minecraft" : namespace, path) : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
