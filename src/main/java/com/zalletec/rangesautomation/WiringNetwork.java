package com.zalletec.rangesautomation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Wire graph power resolver.
 *
 * <p>Each recalculation collects the connected component around a node, reads external inputs,
 * solves the power of every node in one pass (including strength 0) and writes back only the
 * states that changed. A component is solved at most once per game tick.</p>
 */
public final class WiringNetwork {
    /** Safety limit against accidental chunk-scale graph walks. */
    private static final int MAX_SCAN_NODES = 32_768;

    /**
     * Static helpers only.
     */
    private WiringNetwork() {}

    /**
     * Weak keys let unloaded levels be collected without explicit cleanup.
     */
    private static final Map<ServerLevel, RecalcStamp> STAMPS = new WeakHashMap<>();
    private static final Map<ServerLevel, InputFaceData> INPUT_DATA = new WeakHashMap<>();

    /**
     * World-persistent memory of external input faces.
     *
     * <p>Each wire position stores a six-bit mask of faces that were seen as external signal
     * sources. Masks only grow during recalculation and are cleared when the node is forgotten.</p>
     */
    private static final class InputFaceData extends SavedData {
        private static final String FILE_ID = "rangesautomation_wire_inputs";
        private static final SavedData.Factory<InputFaceData> FACTORY =
            new SavedData.Factory<>(InputFaceData::new, InputFaceData::load);

        private final Map<BlockPos, Integer> faces = new HashMap<>();

        private static InputFaceData load(final CompoundTag tag, final HolderLookup.Provider registries) {
            final InputFaceData data = new InputFaceData();
            final long[] positions = tag.getLongArray("Positions");
            final int[] masks = tag.getIntArray("Masks");
            final int count = Math.min(positions.length, masks.length);
            for (int i = 0; i < count; i++) {
                // Only the six face bits are kept; positions with no bits are dropped. Extra
                // entries in the longer array are ignored.
                final int mask = masks[i] & 0x3F;
                if (mask != 0) data.faces.put(BlockPos.of(positions[i]), mask);
            }
            return data;
        }

        @Override
        public CompoundTag save(final CompoundTag tag, final HolderLookup.Provider registries) {
            final long[] positions = new long[faces.size()];
            final int[] masks = new int[faces.size()];
            int i = 0;
            for (final Map.Entry<BlockPos, Integer> entry : faces.entrySet()) {
                positions[i] = entry.getKey().asLong();
                masks[i] = entry.getValue();
                i++;
            }
            tag.putLongArray("Positions", positions);
            tag.putIntArray("Masks", masks);
            return tag;
        }

        int getMask(final BlockPos pos) {
            return faces.getOrDefault(pos, 0);
        }

        void setMask(final BlockPos pos, final int mask) {
            final int normalized = mask & 0x3F;
            final int old = getMask(pos);
            if (old == normalized) return;
            if (normalized == 0) faces.remove(pos);
            else faces.put(pos.immutable(), normalized);
            setDirty();
        }
    }

    private static InputFaceData inputData(final ServerLevel level) {
        // Cached per level so the saved data is looked up in storage only once per level.
        return INPUT_DATA.computeIfAbsent(level, key -> key.getDataStorage()
            .computeIfAbsent(InputFaceData.FACTORY, InputFaceData.FILE_ID));
    }

    private static final class RecalcStamp {
        long gameTime = Long.MIN_VALUE;
        final Set<BlockPos> processed = new HashSet<>();
    }

    /** Schedules a next-tick resolver pass unless one is already queued for this block. */
    public static void schedule(final Level level, final BlockPos pos, final Block block) {
        if (level.isClientSide) return;
        // A delay of 1 defers the pass to the next tick; repeated calls within the tick collapse
        // into one scheduled tick.
        if (!level.getBlockTicks().hasScheduledTick(pos, block)) {
            level.scheduleTick(pos, block, 1);
        }
    }

    /** Schedules the node at the position and every directly adjacent node in loaded chunks. */
    public static void scheduleAround(final Level level, final BlockPos pos) {
        if (level.isClientSide) return;
        final BlockState here = level.getBlockState(pos);
        if (here.getBlock() instanceof WiringNode) schedule(level, pos, here.getBlock());
        for (final Direction direction : Direction.values()) {
            final BlockPos neighborPos = pos.relative(direction);
            // Unloaded neighbours are skipped so scheduling never forces a chunk load.
            if (!level.hasChunkAt(neighborPos)) continue;
            final BlockState neighbor = level.getBlockState(neighborPos);
            if (neighbor.getBlock() instanceof WiringNode) {
                schedule(level, neighborPos, neighbor.getBlock());
            }
        }
    }

    /**
     * Signal seen by the receiving block from the given side.
     *
     * <p>A graph node only outputs on faces it sends on and that are not remembered as its
     * external inputs. Other neighbours use their normal vanilla signal.</p>
     */
    public static int signalFromSide(final Level level, final BlockPos pos, final Direction side) {
        final BlockPos neighborPos = pos.relative(side);
        if (!level.hasChunkAt(neighborPos)) return 0;
        final BlockState neighbor = level.getBlockState(neighborPos);
        if (neighbor.getBlock() instanceof WiringNode node) {
            final Direction towardReceiver = side.getOpposite();
            if (!node.sendsNetworkOutput(level, neighborPos, neighbor, towardReceiver)) return 0;
            // A face remembered as an external input never drives its neighbour back, which keeps
            // a wire from powering the source that powers it.
            if (isExternalInputFace(level, neighborPos, towardReceiver)) return 0;
            // Clamped to the redstone range 0..15 whatever the node reports.
            return Math.max(0, Math.min(15, node.wirePower(neighbor)));
        }
        return level.getSignal(neighborPos, side);
    }

    /** Always false. */
    public static boolean isProbing(BlockGetter level) {
        return false;
    }

    /** Always false. */
    public static boolean isInternalUpdate(Level level) {
        return false;
    }

    /** True when the face is remembered as an external signal source of the node. */
    public static boolean isExternalInputFace(final BlockGetter level, final BlockPos pos, final Direction side) {
        // Client levels have no input memory, so every face reads as not an input there.
        if (!(level instanceof ServerLevel serverLevel)) return false;
        final int mask = inputData(serverLevel).getMask(pos);
        return (mask & (1 << side.ordinal())) != 0;
    }

    /** Removes persistent input memory for a vanished wire position. */
    public static void forgetNode(final Level level, final BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            inputData(serverLevel).setMask(pos, 0);
        }
    }

    public static void recalculate(final ServerLevel level, final BlockPos start) {
        final BlockState startState = level.getBlockState(start);
        if (!(startState.getBlock() instanceof WiringNode)) return;

        final RecalcStamp stamp = STAMPS.computeIfAbsent(level, ignored -> new RecalcStamp());
        final long now = level.getGameTime();
        // The processed set is reset on the first pass of each game tick; later passes in the same
        // tick skip any node already solved.
        if (stamp.gameTime != now) {
            stamp.gameTime = now;
            stamp.processed.clear();
        } else if (stamp.processed.contains(start)) {
            return;
        }

        final List<BlockPos> nodes = collectComponent(level, start);
        if (nodes.isEmpty()) return;
        // Every node of the component is marked, so a scheduled tick from another node of the same
        // component does nothing this tick.
        stamp.processed.addAll(nodes);

        final Map<BlockPos, Integer> index = new HashMap<>(nodes.size() * 2);
        for (int i = 0; i < nodes.size(); i++) index.put(nodes.get(i), i);

        final List<Integer>[] outgoing = new List[nodes.size()];
        final int[] externalPower = new int[nodes.size()];
        final int[] externalInputMasks = new int[nodes.size()];
        final InputFaceData persistedInputs = inputData(level);
        final Map<BlockPos, Integer> rememberedInputs = persistedInputs.faces;
        for (int i = 0; i < nodes.size(); i++) {
            outgoing[i] = new ArrayList<>(6);
            final BlockPos pos = nodes.get(i);
            final BlockState state = level.getBlockState(pos);
            final WiringNode node = (WiringNode) state.getBlock();
            final int rememberedMask = rememberedInputs.getOrDefault(pos, 0);
            for (final Direction side : Direction.values()) {
                final BlockPos neighborPos = pos.relative(side);
                if (!level.hasChunkAt(neighborPos)) continue;
                final BlockState neighborState = level.getBlockState(neighborPos);
                final Integer neighborIndex = index.get(neighborPos);
                // Graph neighbours never count as external sources, whether or not they can
                // transmit toward this node.
                if (neighborIndex != null && neighborState.getBlock() instanceof WiringNode) {
                    if (canTransmit(level, pos, state, side, neighborPos, neighborState)) {
                        outgoing[i].add(neighborIndex);
                    }
                    continue;
                }

                // Only faces allowed by this machine can act as external adapter inputs.
                if (neighborState.getBlock() instanceof WiringNode
                    || !node.acceptsExternalInput(level, pos, state, side)) continue;

                // A remembered input face always counts its live signal. A new face is only
                // adopted while the node itself is unpowered, so its own output is not taken
                // for an external source.
                final boolean learnedInput = (rememberedMask & (1 << side.ordinal())) != 0;
                final int sidePower = level.getSignal(neighborPos, side);
                if (learnedInput) {
                    externalInputMasks[i] |= 1 << side.ordinal();
                    if (sidePower > 0) externalPower[i] = Math.max(externalPower[i], sidePower);
                } else if (node.wirePower(state) == 0 && sidePower > 0) {
                    externalInputMasks[i] |= 1 << side.ordinal();
                    externalPower[i] = Math.max(externalPower[i], sidePower);
                }
            }
        }

        final List<BlockPos> inputRoleChanged = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            final BlockPos pos = nodes.get(i);
            final int previous = rememberedInputs.getOrDefault(pos, 0);
            final int next = previous | externalInputMasks[i];
            if (previous == next) continue;
            // Masks are OR-ed, so a face once learned stays an input until the node is forgotten.
            persistedInputs.setMask(pos, next);
            inputRoleChanged.add(pos);
        }

        // At least 1 so a config value of 0 or less still lets a source power its direct
        // neighbour.
        final int maxDistance = Math.max(1, Config.WIRE_MAX_DISTANCE.get());
        final int[] solvedPower = new int[nodes.size()];
        final int[] distance = new int[nodes.size()];
        final ArrayDeque<Integer> queue = new ArrayDeque<>();
        // One BFS per strength from 15 down: a node gets the highest strength whose sources lie
        // within maxDistance steps. Example: maxDistance 4, a 15 source three hops away and a 9
        // source adjacent gives 15.
        for (int strength = 15; strength >= 1; strength--) {
            Arrays.fill(distance, -1);
            queue.clear();
            // Every node with an external source of at least this strength seeds the BFS.
            for (int i = 0; i < nodes.size(); i++) {
                if (externalPower[i] >= strength) {
                    distance[i] = 0;
                    queue.addLast(i);
                }
            }
            // Nodes within the maximum distance of a seed get at least this strength; a higher
            // strength from an earlier pass is never lowered.
            while (!queue.isEmpty()) {
                final int current = queue.removeFirst();
                if (solvedPower[current] < strength) solvedPower[current] = strength;
                final int d = distance[current];
                // Nodes at the limit are powered but do not spread further, so reach is
                // independent of source strength.
                if (d >= maxDistance) continue;
                for (final int next : outgoing[current]) {
                    if (distance[next] >= 0) continue;
                    distance[next] = d + 1;
                    queue.addLast(next);
                }
            }
        }

        final List<BlockPos> changed = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            final BlockPos pos = nodes.get(i);
            // State is reread because it may have changed since the component was collected.
            final BlockState oldState = level.getBlockState(pos);
            if (!(oldState.getBlock() instanceof WiringNode node)) continue;
            final int wanted = solvedPower[i];
            if (node.wirePower(oldState) != wanted) {
                // Only clients are notified here; neighbour updates follow once all states are
                // written, so neighbours never see a half-solved component.
                level.setBlock(pos, node.withWirePower(oldState, wanted), Block.UPDATE_CLIENTS);
                changed.add(pos);
            }
        }

        final HashSet<BlockPos> notify = new HashSet<>(changed);
        notify.addAll(inputRoleChanged);
        // Nodes whose input faces changed are also notified, since their outward signal on those
        // faces now reads 0.
        for (final BlockPos pos : notify) {
            final BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof WiringNode) {
                level.updateNeighborsAt(pos, state.getBlock());
            }
        }

        // When new input faces were learned, schedule one more pass on the component so it
        // settles with the updated input memory.
        if (!inputRoleChanged.isEmpty() && !nodes.isEmpty()) {
            final BlockPos settle = nodes.get(0);
            final BlockState settleState = level.getBlockState(settle);
            if (settleState.getBlock() instanceof WiringNode) {
                schedule(level, settle, settleState.getBlock());
            }
        }
    }

    private static List<BlockPos> collectComponent(final ServerLevel level, final BlockPos start) {
        final ArrayList<BlockPos> result = new ArrayList<>();
        final HashSet<BlockPos> seen = new HashSet<>();
        final ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        final BlockPos immutableStart = start.immutable();
        seen.add(immutableStart);
        queue.add(immutableStart);

        // Stops at MAX_SCAN_NODES; a larger component is solved only partly, from the nodes
        // reached first.
        while (!queue.isEmpty() && result.size() < MAX_SCAN_NODES) {
            final BlockPos pos = queue.removeFirst();
            final BlockState state = level.getBlockState(pos);
            if (!(state.getBlock() instanceof WiringNode)) continue;
            result.add(pos);
            for (final Direction side : Direction.values()) {
                final BlockPos neighborPos = pos.relative(side);
                if (!level.hasChunkAt(neighborPos)) continue;
                final BlockState neighborState = level.getBlockState(neighborPos);
                if (!(neighborState.getBlock() instanceof WiringNode)) continue;
                if (!isTopologyConnected(level, pos, state, side, neighborPos, neighborState)) continue;
                final BlockPos key = neighborPos.immutable();
                if (seen.add(key)) queue.addLast(key);
            }
        }
        return result;
    }

    /** Two nodes belong to the same component if either can transmit to the other. */
    private static boolean isTopologyConnected(
        final ServerLevel level,
        final BlockPos aPos,
        final BlockState a,
        final Direction aToB,
        final BlockPos bPos,
        final BlockState b
    ) {
        // Checked in both directions so one-way links still join the same component.
        return canTransmit(level, aPos, a, aToB, bPos, b)
            || canTransmit(level, bPos, b, aToB.getOpposite(), aPos, a);
    }

    /**
     * Directed propagation between two graph nodes when the source sends on the face and the
     * receiver accepts on the opposite face. Two wires additionally need the same colour.
     */
    private static boolean canTransmit(
        final ServerLevel level,
        final BlockPos fromPos,
        final BlockState from,
        final Direction side,
        final BlockPos toPos,
        final BlockState to
    ) {
        if (!(from.getBlock() instanceof WiringNode source)
            || !(to.getBlock() instanceof WiringNode destination)) return false;
        // Only wire-to-wire links need matching colours; links involving any other node type
        // ignore colour.
        if (from.getBlock() instanceof WireBlock fromWire
            && to.getBlock() instanceof WireBlock toWire
            && fromWire.getColor() != toWire.getColor()) return false;
        return source.sendsNetworkOutput(level, fromPos, from, side)
            && destination.acceptsNetworkInput(level, toPos, to, side.getOpposite());
    }
}
