// Stand-in for Minecraft's LocalPlayer: the client's player; closing a menu closes the server's too.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level, GameType.SURVIVAL);
    }

    @Override
    public void closeContainer() {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        server.execute(() -> server.player.closeContainer());
        super.closeContainer();
    }
}
