package com.example.examplemod.kit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A group of kit classes; a match team slot refers to one group. */
public class KitGroup {
    private final UUID id;
    private final String name;
    private final List<Kit> kits = new ArrayList<>();

    public KitGroup(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    /**
     * Returns the live list; load adds kits through it.
     */
    public List<Kit> getKits() { return kits; }

    /**
     * Null when no kit has the id. If ids repeat, the first match wins.
     */
    public Kit findKit(UUID id) {
        return kits.stream().filter(k -> k.getId().equals(id)).findFirst().orElse(null);
    }
}
