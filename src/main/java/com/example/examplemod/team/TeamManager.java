/*
 * Keeps every team in one process-wide registry, keyed by team id and held in creation order.
 * Membership lives only in each Team's member map, so getPlayerTeam finds a player by scanning
 * every team. create registers a team and then joins its creator. leave removes a member and drops
 * a team once it is empty. buildPanelData snapshots a team for the client and reads online state
 * from the server's player list. save and load convert the registry to and from an NBT list, and
 * load replaces whatever was held.
 */
package com.example.examplemod.team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Server-side registry of teams; a player belongs to at most one. */
public class TeamManager {
    /**
     * The single shared instance; reset and load clear it in place rather than replacing it.
     */
    private static final TeamManager INSTANCE = new TeamManager();
    private final Map<UUID, Team> teams = new LinkedHashMap<>();

    public static TeamManager get() { return INSTANCE; }

    public Team getTeam(UUID id) { return teams.get(id); }
    public Collection<Team> getAllTeams() { return teams.values(); }

    /**
     * Scans the teams in creation order and returns the first one that lists the player, or null
     * when none does.
     */
    public Team getPlayerTeam(UUID playerId) {
        for (Team t : teams.values()) if (t.getMembers().containsKey(playerId)) return t;
        return null;
    }

    /**
     * Compares case-insensitively, so "Red" counts as taken when "red" exists.
     */
    public boolean isNameTaken(String name) {
        return teams.values().stream().anyMatch(t -> t.getName().equalsIgnoreCase(name));
    }

    public Team create(String name, String description, ServerPlayer creator) {
        // The id is random, and nothing here checks the name, so callers use isNameTaken for that.
        Team t = new Team(UUID.randomUUID(), name, description);
        teams.put(t.getId(), t);
        // The team is registered before the creator joins, so getPlayerTeam finds it right away.
        join(t, creator);
        return t;
    }

    /**
     * join does not take the player out of another team, so a caller must call leave first to keep
     * a player in at most one team.
     */
    public void join(Team t, ServerPlayer player) {
        // put on an existing key only replaces the stored name, so a repeated join refreshes the
        // name without adding a second entry.
        t.getMembers().put(player.getUUID(), player.getScoreboardName());
    }

    /** Removes the player from their team (dropping the team once empty); returns that team or null. */
    public Team leave(UUID playerId) {
        Team t = getPlayerTeam(playerId);
        if (t != null) {
            t.getMembers().remove(playerId);
            // Example: Red holds only Alice; leave(Alice) empties Red and removes it from the
            // registry, yet Red is still returned.
            if (t.getMembers().isEmpty()) teams.remove(t.getId());
        }
        return t;
    }

    public PanelData buildPanelData(Team t, MinecraftServer server) {
        List<PanelData.MemberData> ms = new ArrayList<>();
        t.getMembers().forEach((id, n) -> {
            // PlayerLoggedOutEvent fires while the leaving player is still listed, already disconnected.
            ServerPlayer p = server.getPlayerList().getPlayer(id);
            // A member counts as online only when found in the player list and not yet
            // disconnected.
            ms.add(new PanelData.MemberData(id, n, p != null && !p.hasDisconnected()));
        });
        return new PanelData(t.getId(), t.getName(), t.getDescription(), ms);
    }

    public void reset() { teams.clear(); }

    public ListTag save(HolderLookup.Provider lookup) {
        ListTag list = new ListTag();
        // Each team becomes a compound with Id, Name, Description and a Members list of Id/Name
        // compounds, written in registry and joining order.
        for (Team t : teams.values()) {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("Id", t.getId());
            tag.putString("Name", t.getName());
            tag.putString("Description", t.getDescription());
            ListTag ms = new ListTag();
            t.getMembers().forEach((id, n) -> {
                CompoundTag m = new CompoundTag();
                m.putUUID("Id", id);
                m.putString("Name", n);
                ms.add(m);
            });
            tag.put("Members", ms);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list, HolderLookup.Provider lookup) {
        // Clearing first makes a load replace the registry instead of merging into it.
        teams.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            Team t = new Team(tag.getUUID("Id"), tag.getString("Name"), tag.getString("Description"));
            // getList returns an empty list when Members is missing or holds another tag type, so
            // such a team loads with no members.
            ListTag ms = tag.getList("Members", Tag.TAG_COMPOUND);
            // Members are put back in saved order, so the joining order survives a restart.
            for (int j = 0; j < ms.size(); j++) t.getMembers().put(ms.getCompound(j).getUUID("Id"), ms.getCompound(j).getString("Name"));
            teams.put(t.getId(), t);
        }
    }

    /**
     * Plain snapshot of a team for S2CTeamPanelPacket.from; it keeps no reference to the Team.
     */
    public record PanelData(UUID teamId, String name, String description, List<MemberData> members) {
        public record MemberData(UUID id, String name, boolean online) {}
    }
}
