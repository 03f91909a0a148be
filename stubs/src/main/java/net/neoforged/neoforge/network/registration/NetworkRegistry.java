// Stand-in for the loader's class of this name: the payloads registered to go from client to server.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> SERVERBOUND = new HashMap<>();

    private NetworkRegistry() {
    }

    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            String version,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }

    static synchronized <T extends CustomPacketPayload> void register(
            CustomPacketPayload.Type<T> type, String version,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The version is stored but never compared here, while the loader uses it to match
        // payloads with the other side.
        SERVERBOUND.put(type, new Registration<>(type, version, codec, handler));
    }

    public static synchronized boolean hasHandler(CustomPacketPayload.Type<?> type) {
        return SERVERBOUND.containsKey(type);
    }

    /** The codec and handler registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends CustomPacketPayload> Registration<T> getRegistration(CustomPacketPayload.Type<T> type) {
        return (Registration<T>) SERVERBOUND.get(type);
    }
}
