// Stand-in for the loader's class of this name: client-to-server sending through the registered codec and handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload other : payloads) deliver(other);
    }

    /**
     * Unlike the loader, which sends the payload over the client's connection, this stub decodes
     * it in place and runs the handler at once on the calling thread, as the first player of the
     * integrated server.
     */
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        NetworkRegistry.Registration<T> registration = NetworkRegistry.getRegistration(type);
        if (registration == null) {
            throw new IllegalStateException("No handler registered for payload type " + type.id());
        }
        @SuppressWarnings("unchecked")
        T typed = (T) payload;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        T received;
        try {
            registration.codec().encode(buffer, typed);
            received = registration.codec().decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("Payload " + type.id() + " left "
                        + buffer.readableBytes() + " bytes unread");
            }
        } finally {
            buffer.release();
        }
        Player player = Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayers().get(0);
        IPayloadContext context = () -> player;
        registration.handler().handle(received, context);
    }
}
