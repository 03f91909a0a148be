/*
 * Defines one client-to-server packet that carries a block position and an interval in ticks, plus
 * the handler that applies it to a pulse block entity. register adds the packet to protocol
 * version "1" with its codec, and handleConfigure checks the sender's open menu and the target
 * block before it stops or restarts the pulse.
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

public final class PulseNetwork
{
    private PulseNetwork()
    {
    }

    /**
     * The codec writes pos with BlockPos's own codec and then intervalTicks as a variable-length
     * int, and decodes in the same order through the record constructor.
     */
    public record ConfigurePulsePayload(BlockPos pos, int intervalTicks) implements CustomPacketPayload
    {
        public static final Type<ConfigurePulsePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("rangesautomation", "configure_pulse")
        );

        public static final StreamCodec<ByteBuf, ConfigurePulsePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            ConfigurePulsePayload::pos,
            ByteBufCodecs.VAR_INT,
            ConfigurePulsePayload::intervalTicks,
            ConfigurePulsePayload::new
        );

        @Override
        public Type<? extends CustomPacketPayload> type()
        {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event)
    {
        event.registrar("1").playToServer(
            ConfigurePulsePayload.TYPE,
            ConfigurePulsePayload.STREAM_CODEC,
            PulseNetwork::handleConfigure
        );
    }

    private static void handleConfigure(ConfigurePulsePayload payload, IPayloadContext context)
    {
        // The packet is dropped unless it comes from a server player whose open PulseMenu is for
        // this exact position, that menu still passes stillValid, and a PulseBlockEntity sits
        // there, so naming some other block does nothing.
        if (!(context.player() instanceof ServerPlayer player)
            || !(player.containerMenu instanceof PulseMenu menu)
            || !menu.isFor(payload.pos())
            || !menu.stillValid(player)
            || !(player.level().getBlockEntity(payload.pos()) instanceof PulseBlockEntity pulse))
        {
            return;
        }

        // An interval of 0 stops the pulse; other values outside the accepted range are ignored.
        int ticks = payload.intervalTicks();
        if (ticks == 0)
        {
            pulse.stop();
        }
        else if (ticks >= 3 && ticks <= 12_096_000)
        {
            pulse.configureAndStart(ticks);
        }
    }
}
