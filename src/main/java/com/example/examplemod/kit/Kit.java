/*
 * A named, id-keyed kit class holding a mutable ordered list of cells. Callers add cells through
 * the returned list, and findCell returns the first cell with a matching id, or null.
 */
package com.example.examplemod.kit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A kit class: an ordered list of cells. */
public class Kit {
    private final UUID id;
    private final String name;
    private final List<KitCell> cells = new ArrayList<>();

    public Kit(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public List<KitCell> getCells() { return cells; }

    public KitCell findCell(UUID id) {
        return cells.stream().filter(c -> c.getId().equals(id)).findFirst().orElse(null);
    }
}
