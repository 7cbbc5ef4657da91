// Stand-in for NeoForge's IPayloadContext: the receiving player and its side's work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
