package com.example.examplemod.glow;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Per-player shot state, fed by the hooks on the optional SuperbWarfare mod (absent here). */
public class ShootingTracker {
    private static final Map<UUID, Long> lastShotTick = new HashMap<>();

    public static void removePlayer(UUID playerId) { lastShotTick.remove(playerId); }
}
