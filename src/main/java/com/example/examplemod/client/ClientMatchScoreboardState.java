/*
 * Stores the local team id and the team entries from the last scoreboard packet; each update
 * overwrites both, and MatchHudRenderer reads them.
 */
package com.example.examplemod.client;

import com.example.examplemod.network.s2c.S2CMatchScoreboardPacket;

import java.util.List;
import java.util.UUID;

/** Client copy of the last match scoreboard. */
public class ClientMatchScoreboardState {
    /**
     * Null until the first packet arrives.
     */
    private static UUID myTeamId;
    private static List<S2CMatchScoreboardPacket.TeamEntry> teams = List.of();

    public static void update(S2CMatchScoreboardPacket pkt) {
        myTeamId = pkt.myTeamId();
        teams = pkt.teams();
    }

    public static UUID getMyTeamId() { return myTeamId; }
    public static List<S2CMatchScoreboardPacket.TeamEntry> getTeams() { return teams; }
}
