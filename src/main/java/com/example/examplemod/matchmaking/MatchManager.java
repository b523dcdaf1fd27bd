/*
 * Runs at most one match at a time and keeps the players' clients in step. startMatch creates the
 * ActiveMatch, sends players to their lobbies and gives each online member the kit groups and
 * their slot's lobby kit. onServerTick advances the match every tick, ends it when ActiveMatch
 * reports so, and once a second sends timer, scoreboard and flag state. forEachOnline finds the
 * recipients of every send: the online members of the teams in the definition's slots.
 */
package com.example.examplemod.matchmaking;

import com.example.examplemod.network.s2c.S2CFlagStatesPacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket;
import com.example.examplemod.network.s2c.S2CLobbyKitPacket;
import com.example.examplemod.network.s2c.S2CMatchScoreboardPacket;
import com.example.examplemod.network.s2c.S2CMatchTimerPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Holds the one running match and drives it from the server tick. */
@EventBusSubscriber(modid = "examplemod")
public class MatchManager {
    private static final MatchManager INSTANCE = new MatchManager();
    public static MatchManager get() { return INSTANCE; }

    /** Inventories to give back on respawn (dead at the match end) or on login (offline). */
    public static final Map<UUID, List<ItemStack>> pendingRestores = new HashMap<>();

    private ActiveMatch activeMatch;

    private MatchManager() {}

    public ActiveMatch getActiveMatch() { return activeMatch; }

    /** False when a match already runs. */
    public boolean startMatch(MatchDefinition def, MinecraftServer server) {
        if (activeMatch != null) return false;
        // The start tick is handed to ActiveMatch, which later receives the current tick in tick
        // and getDisplaySeconds.
        activeMatch = new ActiveMatch(def, server.getTickCount());
        activeMatch.teleportToLobbies(server, server.getLevel(Level.OVERWORLD));
        // Built once; the same packet object is sent to every player.
        S2CKitGroupsPacket groups = S2CKitGroupsPacket.build();
        forEachOnline(def, server, (p, slot) -> {
            // Groups first: the client looks the lobby group up in its kit cache.
            PacketDistributor.sendToPlayer(p, groups);
            // A slot without a kit group sends an empty Optional.
            PacketDistributor.sendToPlayer(p, new S2CLobbyKitPacket(Optional.ofNullable(slot.getKitGroupId())));
        });
        return true;
    }

    public void stopMatch(MinecraftServer server) {
        ActiveMatch match = activeMatch;
        // The field is cleared before anything is sent, so a second call, or the next server tick,
        // finds no match.
        activeMatch = null;
        if (match == null) return;
        // Phase ENDED with 0 seconds goes to the members who are still online.
        S2CMatchTimerPacket ended = new S2CMatchTimerPacket(ActiveMatch.Phase.ENDED.ordinal(), 0);
        forEachOnline(match.getDefinition(), server, (p, slot) -> PacketDistributor.sendToPlayer(p, ended));
    }

    public void reset() {
        activeMatch = null;
        pendingRestores.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ActiveMatch match = INSTANCE.activeMatch;
        if (match == null) return;
        MinecraftServer server = event.getServer();
        long tick = server.getTickCount();
        // When tick returns true, the match ends here and no status packets go out on that tick.
        boolean ended = match.tick(server, tick);
        if (ended) {
            INSTANCE.stopMatch(server);
            return;
        }
        // At 20 ticks a second, status goes out once a second, on ticks divisible by 20.
        if (tick % 20 != 0) return;
        MatchDefinition def = match.getDefinition();
        S2CMatchTimerPacket timer = new S2CMatchTimerPacket(match.getPhase().ordinal(), match.getDisplaySeconds(tick));
        S2CFlagStatesPacket flags = new S2CFlagStatesPacket(match.buildFlagStates());
        List<S2CMatchScoreboardPacket.TeamEntry> entries = new ArrayList<>();
        for (MatchTeamSlot slot : def.getTeams()) {
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            // Teams with no score yet show 0, and a slot whose team no longer exists lists no
            // members.
            entries.add(new S2CMatchScoreboardPacket.TeamEntry(slot.getTeamId(), slot.getTeamName(),
                    match.getScores().getOrDefault(slot.getTeamId(), 0), slot.getScoreGoal(),
                    team == null ? List.of() : new ArrayList<>(team.getMembers().keySet())));
        }
        forEachOnline(def, server, (p, slot) -> {
            PacketDistributor.sendToPlayer(p, timer);
            // Every player gets the same entries, tagged with the team id of the player's own
            // slot.
            PacketDistributor.sendToPlayer(p, new S2CMatchScoreboardPacket(slot.getTeamId(), entries));
            PacketDistributor.sendToPlayer(p, flags);
        });
    }

    /** Online members of the definition's teams, each with their slot. */
    private static void forEachOnline(MatchDefinition def, MinecraftServer server, BiConsumer<ServerPlayer, MatchTeamSlot> action) {
        for (MatchTeamSlot slot : def.getTeams()) {
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            // Slots whose team is gone and members who are offline are skipped silently.
            if (team == null) continue;
            for (UUID id : team.getMembers().keySet()) {
                ServerPlayer p = server.getPlayerList().getPlayer(id);
                if (p != null) action.accept(p, slot);
            }
        }
    }
}
