/*
 * Holds all match definitions keyed by id in one process-wide map and writes them to, or reads
 * them from, an NBT list. save turns each definition and each of its team slots into a compound,
 * storing id lists as lists of UUID strings. load reverses this with the same keys and feeds each
 * result through put. Lookup, listing and replacement all go through the same map.
 */
package com.example.examplemod.matchmaking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** Server-side store of match definitions, in creation order. */
public class MatchDefinitionManager {
    private static final MatchDefinitionManager INSTANCE = new MatchDefinitionManager();
    /**
     * LinkedHashMap keeps first-insertion order, and replacing an existing key does not move it,
     * so getAll lists definitions in creation order.
     */
    private final Map<UUID, MatchDefinition> defs = new LinkedHashMap<>();

    public static MatchDefinitionManager get() { return INSTANCE; }
    public MatchDefinition get(UUID id) { return defs.get(id); }
    /**
     * A live view of the map's values, not a copy.
     */
    public Collection<MatchDefinition> getAll() { return defs.values(); }
    /** Adds, or replaces the definition with the same id in its place. */
    public void put(MatchDefinition d) { defs.put(d.getId(), d); }
    public void reset() { defs.clear(); }

    public ListTag save(HolderLookup.Provider lookup) {
        ListTag list = new ListTag();
        for (MatchDefinition d : defs.values()) {
            CompoundTag t = new CompoundTag();
            t.putUUID("Id", d.getId());
            t.putString("Name", d.getName());
            t.putString("Desc", d.getDescription());
            t.putInt("Timer", d.getTimerSeconds());
            t.putBoolean("KillScore", d.isKillScoreEnabled());
            t.putBoolean("OneLife", d.isOneLifeMode());
            t.put("Flags", ids(d.getFlagIds()));
            ListTag teams = new ListTag();
            for (MatchTeamSlot s : d.getTeams()) {
                CompoundTag st = new CompoundTag();
                st.putUUID("Team", s.getTeamId());
                st.putString("TeamName", s.getTeamName());
                st.put("Lobbies", ids(s.getLobbyPointIds()));
                st.put("Spawns", ids(s.getSpawnPointIds()));
                st.putInt("Goal", s.getScoreGoal());
                // A slot without a kit group gets no Kits key; load treats the missing key as
                // null.
                if (s.getKitGroupId() != null) st.putUUID("Kits", s.getKitGroupId());
                teams.add(st);
            }
            t.put("Teams", teams);
            list.add(t);
        }
        return list;
    }

    /** Replaces the content with the saved definitions. */
    public void load(ListTag list, HolderLookup.Provider lookup) {
        // Clearing first makes load a replacement. If the list holds two entries with the same Id,
        // the later one's values win but keep the earlier one's position.
        defs.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            ListTag teams = t.getList("Teams", Tag.TAG_COMPOUND);
            List<MatchTeamSlot> slots = new ArrayList<>();
            for (int j = 0; j < teams.size(); j++) {
                CompoundTag s = teams.getCompound(j);
                slots.add(new MatchTeamSlot(s.getUUID("Team"), s.getString("TeamName"), ids(s, "Lobbies"),
                        ids(s, "Spawns"), s.getInt("Goal"), s.hasUUID("Kits") ? s.getUUID("Kits") : null));
            }
            put(new MatchDefinition(t.getUUID("Id"), t.getString("Name"), t.getString("Desc"), t.getInt("Timer"),
                    t.getBoolean("KillScore"), t.getBoolean("OneLife"), slots, ids(t, "Flags")));
        }
    }

    /**
     * UUIDs are stored as string tags; the reading overload parses them back with UUID.fromString,
     * which throws on a malformed string.
     */
    private static ListTag ids(List<UUID> ids) {
        ListTag l = new ListTag();
        ids.forEach(id -> l.add(StringTag.valueOf(id.toString())));
        return l;
    }

    private static List<UUID> ids(CompoundTag t, String key) {
        // A missing key, or one holding a list that is not of strings, reads as empty.
        ListTag l = t.getList(key, Tag.TAG_STRING);
        List<UUID> out = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) out.add(UUID.fromString(l.getString(i)));
        return out;
    }
}
