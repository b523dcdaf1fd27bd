package com.example.examplemod.glow;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Per-player last-shot tick; nothing here records a shot, so the map is always empty. */
public class ShootingTracker {
    private static final Map<UUID, Long> lastShotTick = new HashMap<>();

    /**
     * Removing an id that has no entry does nothing.
     */
    public static void removePlayer(UUID playerId) { lastShotTick.remove(playerId); }
}
