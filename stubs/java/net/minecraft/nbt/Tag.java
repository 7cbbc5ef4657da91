// Stand-in for Minecraft's Tag: the NBT type ids the mod checks.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
}
