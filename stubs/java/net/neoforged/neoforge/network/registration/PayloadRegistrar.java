// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec, handler and direction.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Keeps every registration in one static map keyed by payload id, shared by all registrar
 * instances whatever version they were made for, so a later registration of the same id replaces
 * the earlier one; get returns an entry only when it was registered for the asked direction and
 * throws otherwise.
 */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        REGISTERED.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        REGISTERED.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }

    public static Registration<?> get(CustomPacketPayload.Type<?> type, boolean toServer) {
        Registration<?> registration = REGISTERED.get(type.id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + type.id() + " is not registered for this direction");
        }
        return registration;
    }

    public record Registration<T>(StreamCodec<? super ByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler,
                                  boolean toServer) {}
}
