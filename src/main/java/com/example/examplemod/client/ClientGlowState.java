package com.example.examplemod.client;

import java.util.Map;
import java.util.UUID;

/** Glow colour per player, as last sent by the server (S2CGlowUpdatePacket). */
public class ClientGlowState {
    /**
     * The map is swapped whole on update and never edited in place.
     */
    private static Map<UUID, Integer> glowing = Map.of();

    public static void update(Map<UUID, Integer> map) { glowing = map; }
    public static void clear() { glowing = Map.of(); }
}
