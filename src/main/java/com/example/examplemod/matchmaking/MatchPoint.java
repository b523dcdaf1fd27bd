package com.example.examplemod.matchmaking;

import java.util.UUID;

import net.minecraft.core.BlockPos;

/** A named lobby or spawn position that match definitions refer to by id. */
public class MatchPoint {
    /** Ordinals are saved and sent: 0 lobby, 1 spawn. */
    public enum Type {
        /**
         * Ordinals are the saved and sent form. Reordering these values, or inserting one before
         * SPAWN, changes how every stored point loads.
         */
        LOBBY, SPAWN;

        /** Anything but 1 reads as LOBBY. */
        public static Type of(int ordinal) { return ordinal == 1 ? SPAWN : LOBBY; }
    }

    /**
     * All fields are final and there are no setters. To change a point, PointManager.add it again
     * under the same id.
     */
    private final UUID id;
    private final String name;
    private final BlockPos pos;
    private final Type type;

    public MatchPoint(UUID id, String name, BlockPos pos, Type type) {
        this.id = id;
        this.name = name;
        this.pos = pos;
        this.type = type;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public BlockPos getPos() { return pos; }
    public Type getType() { return type; }

    /** e.g. "Лобби A (10, 64, 5)" */
    public String display() { return name + " (" + pos.toShortString() + ")"; }
}
