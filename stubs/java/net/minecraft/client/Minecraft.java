// Stand-in for Minecraft's client: game directory, level, player, the open screen, font, sounds and queued work.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;

public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Every screen is laid out at a fixed 427 by 240 here, whereas Minecraft uses the
            // window's scaled size and first calls removed on the old screen.
            screen.init(this, 427, 240);
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }
}
