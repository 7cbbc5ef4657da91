// Stand-in for NeoForge's PacketDistributor: encodes and decodes each payload, then runs its handler on the other side's next tick, where queued work runs at once; a logout drops what is still pending.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static int connection;

    private PacketDistributor() {}

    /**
     * NeoForge has no such method; here it bumps a counter so that handlers queued before it are
     * skipped.
     */
    public static void disconnect() {
        connection++;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        // Delivers only within this process, to the integrated server; NeoForge sends over the
        // network connection.
        deliver(PayloadRegistrar.get(payload.type(), true), payload, server.player, server);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        deliver(PayloadRegistrar.get(payload.type(), false), payload, client.player, client);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload,
                                    Player receiver, BlockableEventLoop side) {
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        buffer.release();
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                task.run();
            }
        };
        int sentOn = connection;
        side.execute(() -> {
            if (sentOn == connection) {
                registration.handler().accept(decoded, context);
            }
        });
    }
}
