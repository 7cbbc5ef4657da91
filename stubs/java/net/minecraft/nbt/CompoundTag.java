// Stand-in for Minecraft's CompoundTag: named values; a missing key reads as 0, "" or an empty tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public Tag put(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    public boolean contains(String key, int type) {
        Object value = values.get(key);
        int id = value instanceof Integer ? TAG_INT : value instanceof Long ? TAG_LONG : value instanceof String ? TAG_STRING
                : value instanceof ListTag ? TAG_LIST : value instanceof CompoundTag ? TAG_COMPOUND : 0;
        return id != 0 && id == type;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /**
     * Only a compound element type is checked; any other type gets the stored list whatever it
     * holds, whereas the game returns an empty list when the element type does not match.
     */
    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag list
                && list.stream().allMatch(tag -> elementType != TAG_COMPOUND || tag instanceof CompoundTag)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
