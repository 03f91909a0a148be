/*
 * Defines the one client-to-server packet that sets a scheduled redstone timer's on and off
 * minutes, and registers its handler. The handler acts only for a server player whose open menu is
 * a ScheduledRedstoneMenu for the packet's position and still valid. It also needs a timer block
 * entity at that position.
 */
package com.zalletec.rangesautomation;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ScheduledRedstoneNetwork {
    private ScheduledRedstoneNetwork() {
    }

    public record ConfigurePayload(BlockPos pos, int onMinute, int offMinute) implements CustomPacketPayload {
        public static final Type<ConfigurePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("rangesautomation", "configure_scheduled_redstone"));
        /**
         * Fields are written and read in the order position, on minute, off minute, matching the
         * record's constructor.
         */
        public static final StreamCodec<ByteBuf, ConfigurePayload> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, ConfigurePayload::pos,
                ByteBufCodecs.VAR_INT, ConfigurePayload::onMinute,
                ByteBufCodecs.VAR_INT, ConfigurePayload::offMinute,
                ConfigurePayload::new);

        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under protocol version "1", only for the play phase and only in the direction
        // toward the server.
        event.registrar("1").playToServer(ConfigurePayload.TYPE, ConfigurePayload.STREAM_CODEC, ScheduledRedstoneNetwork::handle);
    }

    private static void handle(ConfigurePayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // Checking the open menu ties the change to a screen the player has open on that exact
        // block and is still allowed to use.
        if (!(player.containerMenu instanceof ScheduledRedstoneMenu menu) || !menu.isFor(payload.pos()) || !menu.stillValid(player)) {
            return;
        }
        if (player.level().getBlockEntity(payload.pos()) instanceof ScheduledRedstoneBlockEntity timer) {
            timer.configure(payload.onMinute(), payload.offMinute());
        }
    }
}
