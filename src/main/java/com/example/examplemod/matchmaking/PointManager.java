/*
 * Keeps match points in memory, keyed by id in the order each id was first added, and turns the
 * whole set into an NBT list and back. save writes one compound per point with Id, Name, X, Y, Z
 * and the Type ordinal. load empties the map and re-adds the entries in list order, so points come
 * back in their saved order. The single instance is shared state for the whole process, and reset
 * empties it.
 */
package com.example.examplemod.matchmaking;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** Server-side registry of match points in creation order; ModDataManager persists it. */
public class PointManager {
    private static final PointManager INSTANCE = new PointManager();
    public static PointManager get() { return INSTANCE; }

    private PointManager() {}

    private final Map<UUID, MatchPoint> points = new LinkedHashMap<>();

    public MatchPoint getPoint(UUID id) { return points.get(id); }
    /**
     * The view is read-only but live, so later add or reset calls show through it.
     */
    public Collection<MatchPoint> getAllPoints() { return Collections.unmodifiableCollection(points.values()); }
    /**
     * A point whose id is already present replaces the old one but keeps the old position, as
     * LinkedHashMap does on put.
     */
    public void add(MatchPoint p) { points.put(p.getId(), p); }
    public void reset() { points.clear(); }

    public ListTag save(HolderLookup.Provider lookup) {
        ListTag list = new ListTag();
        for (MatchPoint p : points.values()) {
            CompoundTag t = new CompoundTag();
            t.putUUID("Id", p.getId());
            t.putString("Name", p.getName());
            t.putInt("X", p.getPos().getX());
            t.putInt("Y", p.getPos().getY());
            t.putInt("Z", p.getPos().getZ());
            // Stored as the ordinal, so LOBBY is 0 and SPAWN is 1; reordering the enum changes how
            // saved data reads back.
            t.putInt("Type", p.getType().ordinal());
            list.add(t);
        }
        return list;
    }

    /** Replaces the content with the saved points. */
    public void load(ListTag list, HolderLookup.Provider lookup) {
        // Cleared first so that points missing from the list do not survive a load.
        points.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            // Goes through add, so a duplicate Id in the list leaves the later entry at the
            // earlier entry's position.
            add(new MatchPoint(t.getUUID("Id"), t.getString("Name"),
                    new BlockPos(t.getInt("X"), t.getInt("Y"), t.getInt("Z")), MatchPoint.Type.of(t.getInt("Type"))));
        }
    }
}
