/*
 * Keeps one JVM-wide map from flag id to an immutable snapshot of each flag's settings and
 * position, filled by flag block entities on the server. Callers look flags up by id, read them
 * through a read-only view, or turn them all into network states, and reset empties the map.
 */
package com.example.examplemod.flag;

import com.example.examplemod.network.s2c.S2CFlagStatesPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class FlagManager {
    private static final FlagManager INSTANCE = new FlagManager();
    public static FlagManager get() { return INSTANCE; }

    private FlagManager() {}

    /**
     * Holds copies of the block entity's values, so it goes stale until the entity registers
     * again.
     */
    public record FlagInfo(UUID id, String name, int radius, FlagType type, BlockPos pos) {}

    private final Map<UUID, FlagInfo> flags = new HashMap<>();

    public void register(FlagBlockEntity be) {
        flags.put(be.getFlagId(), new FlagInfo(be.getFlagId(), be.getName(), be.getRadius(), be.getFlagType(), be.getBlockPos()));
    }

    public void unregister(UUID id) {
        flags.remove(id);
    }

    public FlagInfo getFlag(UUID id) { return flags.get(id); }
    public Collection<FlagInfo> getAllFlags() { return Collections.unmodifiableCollection(flags.values()); }

    public List<S2CFlagStatesPacket.FlagState> buildAllFlagStates() {
        List<S2CFlagStatesPacket.FlagState> out = new ArrayList<>();
        for (FlagInfo f : flags.values()) {
            // Every state is sent with both optional capture fields empty and a zero count.
            S2CFlagStatesPacket.CaptureInfo empty = new S2CFlagStatesPacket.CaptureInfo(Optional.empty(), Optional.empty(), 0);
            out.add(new S2CFlagStatesPacket.FlagState(f.id(), f.pos(), f.name(), f.radius(), f.type().ordinal(), empty));
        }
        return out;
    }

    public void reset() {
        flags.clear();
    }
}
