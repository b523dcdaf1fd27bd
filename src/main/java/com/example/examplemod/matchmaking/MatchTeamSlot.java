package com.example.examplemod.matchmaking;

import java.util.List;
import java.util.UUID;

/** One team's part in a match definition; kitGroupId is null without a kit group. */
public record MatchTeamSlot(UUID teamId, String teamName, List<UUID> lobbyPointIds, List<UUID> spawnPointIds,
                            int scoreGoal, UUID kitGroupId) {
    /**
     * Bean-style aliases of the record accessors. They return the record's own lists, and
     * getKitGroupId can return null.
     */
    public UUID getTeamId() { return teamId; }
    public String getTeamName() { return teamName; }
    public List<UUID> getLobbyPointIds() { return lobbyPointIds; }
    public List<UUID> getSpawnPointIds() { return spawnPointIds; }
    public int getScoreGoal() { return scoreGoal; }
    public UUID getKitGroupId() { return kitGroupId; }
}
