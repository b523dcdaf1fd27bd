/*
 * Bundles one match's settings, team slots and flag ids; the getters return the same values as the
 * record's own accessors.
 */
package com.example.examplemod.matchmaking;

import java.util.List;
import java.util.UUID;

/** A stored match setup; an edit stores a new instance under the same id. */
public record MatchDefinition(UUID id, String name, String description, int timerSeconds, boolean killScoreEnabled,
                              boolean oneLifeMode, List<MatchTeamSlot> teams, List<UUID> flagIds) {
    /**
     * Bean-style names for callers. Each returns its component unchanged, with lists not copied,
     * so callers share the stored list.
     */
    public UUID getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getTimerSeconds() { return timerSeconds; }
    public boolean isKillScoreEnabled() { return killScoreEnabled; }
    public boolean isOneLifeMode() { return oneLifeMode; }
    public List<MatchTeamSlot> getTeams() { return teams; }
    public List<UUID> getFlagIds() { return flagIds; }
}
