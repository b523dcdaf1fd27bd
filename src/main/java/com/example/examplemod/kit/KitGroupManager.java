/*
 * Keeps every kit group in one process-wide list and converts the whole four-level tree to and
 * from NBT. save writes each level as a compound holding an id, a name and a child list under that
 * level's key (kits, cells, objects, items). load reads the same keys back in the same order,
 * rebuilding groups, kit classes, cells and objects. load clears the current groups first, so it
 * replaces the content rather than merging into it.
 */
package com.example.examplemod.kit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Server-side store of all kit groups: group → kit class → cell → object → items. */
public class KitGroupManager {
    private static final KitGroupManager INSTANCE = new KitGroupManager();
    private final List<KitGroup> groups = new ArrayList<>();

    public static KitGroupManager get() { return INSTANCE; }

    /**
     * A live, mutable list: callers add or remove groups through it, and save and load see those
     * changes.
     */
    public List<KitGroup> getGroups() { return groups; }

    public KitGroup findGroup(UUID id) {
        // Returns the first group with the id, or null when none matches.
        return groups.stream().filter(g -> g.getId().equals(id)).findFirst().orElse(null);
    }

    public void reset() { groups.clear(); }

    public ListTag save(HolderLookup.Provider provider) {
        ListTag out = new ListTag();
        for (KitGroup g : groups) {
            ListTag kits = new ListTag();
            for (Kit k : g.getKits()) {
                ListTag cells = new ListTag();
                for (KitCell c : k.getCells()) {
                    ListTag objects = new ListTag();
                    for (KitObject o : c.getObjects()) {
                        ListTag items = new ListTag();
                        // Stacks are written with the registry lookup, so their component data is
                        // encoded along with the item.
                        for (ItemStack s : o.getItems()) items.add(s.save(provider));
                        objects.add(entry(o.getId(), o.getName(), "items", items));
                    }
                    cells.add(entry(c.getId(), c.getName(), "objects", objects));
                }
                kits.add(entry(k.getId(), k.getName(), "cells", cells));
            }
            out.add(entry(g.getId(), g.getName(), "kits", kits));
        }
        return out;
    }

    /**
     * The shared shape of every level. The child list goes under key, so the loader must ask for
     * the same key at each depth.
     */
    private static CompoundTag entry(UUID id, String name, String key, ListTag children) {
        CompoundTag t = new CompoundTag();
        t.putUUID("id", id);
        t.putString("name", name);
        t.put(key, children);
        return t;
    }

    /** Replaces the whole content with the saved one. */
    public void load(ListTag list, HolderLookup.Provider provider) {
        groups.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag gt = list.getCompound(i);
            KitGroup g = new KitGroup(gt.getUUID("id"), gt.getString("name"));
            // getList with TAG_COMPOUND gives an empty list when the key is missing or holds
            // another type, so a group saved without kits loads with none.
            ListTag kits = gt.getList("kits", Tag.TAG_COMPOUND);
            for (int j = 0; j < kits.size(); j++) {
                CompoundTag kt = kits.getCompound(j);
                Kit k = new Kit(kt.getUUID("id"), kt.getString("name"));
                ListTag cells = kt.getList("cells", Tag.TAG_COMPOUND);
                for (int m = 0; m < cells.size(); m++) {
                    CompoundTag ct = cells.getCompound(m);
                    KitCell c = new KitCell(ct.getUUID("id"), ct.getString("name"));
                    ListTag objects = ct.getList("objects", Tag.TAG_COMPOUND);
                    for (int n = 0; n < objects.size(); n++) {
                        CompoundTag ot = objects.getCompound(n);
                        ListTag it = ot.getList("items", Tag.TAG_COMPOUND);
                        List<ItemStack> items = new ArrayList<>();
                        for (int s = 0; s < it.size(); s++) {
                            // Empty results are dropped, so an object may load with fewer stacks
                            // than its saved list holds.
                            ItemStack stack = ItemStack.parseOptional(provider, it.getCompound(s));
                            if (!stack.isEmpty()) items.add(stack);
                        }
                        c.getObjects().add(new KitObject(ot.getUUID("id"), ot.getString("name"), items));
                    }
                    k.getCells().add(c);
                }
                g.getKits().add(k);
            }
            groups.add(g);
        }
    }
}
