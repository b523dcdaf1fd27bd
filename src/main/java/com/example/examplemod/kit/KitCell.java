package com.example.examplemod.kit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A slot of a kit class; the player picks one of its objects. */
public class KitCell {
    private final UUID id;
    private final String name;
    private final List<KitObject> objects = new ArrayList<>();

    public KitCell(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    /**
     * Returns the live list; load adds objects through it.
     */
    public List<KitObject> getObjects() { return objects; }

    /**
     * Null when no object has the id. If ids repeat, the first match wins.
     */
    public KitObject findObject(UUID id) {
        return objects.stream().filter(o -> o.getId().equals(id)).findFirst().orElse(null);
    }
}
