/*
 * Keeps the latest server list of flag states for the HUD and other readers. Each update replaces
 * the whole list. The list can be looked up by exact block position or by horizontal distance from
 * the player.
 */
package com.example.examplemod.client;

import com.example.examplemod.network.s2c.S2CFlagStatesPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;

public class ClientFlagState {

    private static final List<S2CFlagStatesPacket.FlagState> flags = new ArrayList<>();

    public static void update(S2CFlagStatesPacket pkt) {
        // Clear-then-add makes each packet a full snapshot: flags missing from it disappear.
        flags.clear();
        flags.addAll(pkt.flags());
    }

    public static void clear() {
        flags.clear();
    }

    public static List<S2CFlagStatesPacket.FlagState> getFlags() {
        return Collections.unmodifiableList(flags);
    }

    /**
     * Returns the first flag at exactly this block, or null when none matches.
     */
    public static S2CFlagStatesPacket.FlagState getFlagAt(BlockPos pos) {
        for (S2CFlagStatesPacket.FlagState f : flags) {
            if (f.pos().equals(pos)) return f;
        }
        return null;
    }

    /**
     * Uses horizontal distance only; Y is ignored. Flag x=10,z=10 and player at 13,14 give
     * dx=-2.5, dz=-3.5, distance ≈4.30, so the flag is included when its radius is 5.
     */
    public static List<S2CFlagStatesPacket.FlagState> getFlagsInRange(BlockPos playerPos) {
        List<S2CFlagStatesPacket.FlagState> result = new ArrayList<>();
        for (S2CFlagStatesPacket.FlagState f : flags) {
            double dx = f.pos().getX() + 0.5 - playerPos.getX();
            double dz = f.pos().getZ() + 0.5 - playerPos.getZ();
            if (Math.sqrt(dx * dx + dz * dz) <= f.radius()) {
                result.add(f);
            }
        }
        return result;
    }
}
