// Stand-in for NeoForge's IPayloadContext: the receiving player, and work for the receiving side's main thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
