/*
 * Holds one team: an id, name and description fixed at construction, plus a member map that
 * TeamManager edits directly through getMembers.
 */
package com.example.examplemod.team;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Team {
    private final UUID id;
    private final String name, description;
    /** player UUID → player name, in joining order */
    private final Map<UUID, String> members = new LinkedHashMap<>();

    public Team(UUID id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    /**
     * Returns the live map rather than a copy, so joins and leaves made through it change the team
     * itself.
     */
    public Map<UUID, String> getMembers() { return members; }
}
