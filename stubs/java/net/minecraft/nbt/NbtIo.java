// Stand-in for Minecraft's NbtIo: writes and reads a compound tag file (Java serialization).
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
            out.writeObject(tag);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return (CompoundTag) in.readObject();
        } catch (ClassNotFoundException exception) {
            throw new IOException(exception);
        }
    }
}
