package com.example.examplemod.kit;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** A choice inside a cell: the stacks given when it is picked. */
public class KitObject {
    private final UUID id;
    private final String name;
    private final List<ItemStack> items;

    public KitObject(UUID id, String name, List<ItemStack> items) {
        this.id = id;
        this.name = name;
        // The list is stored as given, not copied; changes through it or through getItems are
        // shared.
        this.items = items;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public List<ItemStack> getItems() { return items; }
}
