// Stand-in for the game (Minecraft 1.21.1), not the game: only what the mod and its launcher call.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;

/** Scheduled ticks, at most one per position and type, run earliest first in scheduling order. */
public final class LevelTicks<T> implements LevelTickAccess<T> {
    private final List<ScheduledTick<T>> ticks = new ArrayList<>();
    private long nextOrder;

    public void schedule(BlockPos pos, T type, long triggerTick) {
        if (!hasScheduledTick(pos, type)) ticks.add(new ScheduledTick<>(type, pos.immutable(), triggerTick, nextOrder++));
    }

    @Override
    public boolean hasScheduledTick(BlockPos pos, T type) {
        return ticks.stream().anyMatch(t -> t.type() == type && t.pos().equals(pos));
    }

    /** Removes and returns the ticks due at or before the given game time. */
    public List<ScheduledTick<T>> takeDue(long gameTime) {
        List<ScheduledTick<T>> due = new ArrayList<>(ticks.stream().filter(t -> t.triggerTick() <= gameTime).toList());
        ticks.removeAll(due);
        due.sort(Comparator.comparingLong(ScheduledTick<T>::triggerTick).thenComparingLong(ScheduledTick::subTickOrder));
        return due;
    }

    /**
     * The game's record also has a priority, sorted before sub-tick order.
     */
    public record ScheduledTick<T>(T type, BlockPos pos, long triggerTick, long subTickOrder) {
    }
}
