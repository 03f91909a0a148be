/*
 * Keeps a queue for each server of timed power-on and power-off steps for pulse blocks, ordered by
 * due game time, and runs them from tick. restart drops a block's pending steps and queues the
 * next one from the block's current powered state. tick takes each due step, sets the block's
 * power, and queues the opposite phase, so a running pulse keeps a single pending step. Each step
 * carries the pulse's generation from when it was queued, and a step whose generation no longer
 * matches is discarded.
 */
package com.zalletec.rangesautomation;

import java.util.Comparator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class PulseScheduler
{
    private PulseScheduler()
    {
    }

    private enum Phase
    {
        TURN_ON,
        TURN_OFF
    }

    /**
     * due is a game time in the level named by dimension; generation is copied from the pulse when
     * the entry is queued, and phase picks whether power is raised or lowered.
     */
    private record Entry(
        long due,
        ResourceKey<Level> dimension,
        BlockPos pos,
        int generation,
        Phase phase)
    {
    }

    /**
     * Keys are held weakly, so a queue does not keep its server reachable; only queue() creates
     * entries, while cancel and tick just look them up.
     */
    private static final Map<MinecraftServer, PriorityQueue<Entry>> QUEUES = new WeakHashMap<>();

    private static PriorityQueue<Entry> queue(MinecraftServer server)
    {
        return QUEUES.computeIfAbsent(server, s -> new PriorityQueue<>(Comparator.comparingLong(Entry::due)));
    }

    public static void restart(ServerLevel level, PulseBlockEntity pulse)
    {
        // Cancelling first stops any older step for this block from firing alongside the new one.
        cancel(level, pulse.getBlockPos());
        if (!pulse.isRunning())
        {
            return;
        }

        long now = level.getGameTime();
        if (pulse.getBlockState().getValue(PulseBlock.POWERED))
        {
            schedule(level, pulse.getBlockPos(), now + 1L, pulse.getGeneration(), Phase.TURN_OFF);
        }
        else
        {
            // A stored time already in the past is pushed to the next tick, e.g. now 500 and
            // stored 480 gives due 501.
            long due = pulse.getNextPulseGameTime();
            if (due <= now)
            {
                due = now + 1L;
            }
            schedule(level, pulse.getBlockPos(), due, pulse.getGeneration(), Phase.TURN_ON);
        }
    }

    public static void cancel(ServerLevel level, BlockPos pos)
    {
        PriorityQueue<Entry> queue = QUEUES.get(level.getServer());
        if (queue == null || queue.isEmpty())
        {
            return;
        }

        var dimension = level.dimension();
        // Matching needs both dimension and position, so the same coordinates in another dimension
        // keep their entries; removeIf scans the whole queue.
        queue.removeIf(entry -> entry.dimension().equals(dimension) && entry.pos().equals(pos));
    }

    private static void schedule(
        ServerLevel level,
        BlockPos pos,
        long due,
        int generation,
        Phase phase)
    {
        // immutable() is stored so a caller's mutable position cannot change a queued entry later.
        queue(level.getServer()).add(new Entry(due, level.dimension(), pos.immutable(), generation, phase));
    }

    public static void tick(MinecraftServer server)
    {
        PriorityQueue<Entry> queue = QUEUES.get(server);
        if (queue == null || queue.isEmpty())
        {
            return;
        }

        // Entries leave in due order; an entry for a level the server no longer has is dropped,
        // and the loop stops at the first entry not yet due.
        while (!queue.isEmpty())
        {
            Entry entry = queue.peek();
            ServerLevel level = server.getLevel(entry.dimension());
            if (level == null)
            {
                queue.poll();
                continue;
            }

            long now = level.getGameTime();
            if (entry.due() > now)
            {
                break;
            }

            queue.poll();
            // Skip entries whose chunk is unloaded or whose pulse was stopped or reconfigured since scheduling.
            if (!level.hasChunk(entry.pos().getX() >> 4, entry.pos().getZ() >> 4)
                || !(level.getBlockEntity(entry.pos()) instanceof PulseBlockEntity pulse)
                || !pulse.isRunning()
                || pulse.getGeneration() != entry.generation())
            {
                continue;
            }

            if (entry.phase() == Phase.TURN_ON)
            {
                PulseBlock.setPowered(level, entry.pos(), true);
                pulse.pulseStarted(level, now);
                // Power stays on for two ticks: an on step at tick 100 queues its off step for
                // tick 102.
                schedule(level, entry.pos(), now + 2L, entry.generation(), Phase.TURN_OFF);
            }
            else
            {
                PulseBlock.setPowered(level, entry.pos(), false);
                if (pulse.isRunning() && pulse.getGeneration() == entry.generation())
                {
                    // The next on step waits for the pulse's stored time but never earlier than
                    // the next tick, e.g. now 102 and stored 140 gives 140.
                    long due = Math.max(now + 1L, pulse.getNextPulseGameTime());
                    schedule(level, entry.pos(), due, entry.generation(), Phase.TURN_ON);
                }
            }
        }
    }
}
