package com.example.examplemod.client;

import com.example.examplemod.matchmaking.ActiveMatch;
import com.example.examplemod.network.s2c.S2CMatchTimerPacket;

/** Client copy of the match phase and seconds left; phase null when no match is known. */
public class ClientMatchState {
    private static ActiveMatch.Phase phase;
    private static int seconds;

    public static void update(S2CMatchTimerPacket pkt) {
        // The ordinal indexes Phase.values(), so server and client need the same Phase order. An
        // out-of-range ordinal throws here.
        phase = ActiveMatch.Phase.values()[pkt.phaseOrdinal()];
        seconds = pkt.seconds();
    }

    public static ActiveMatch.Phase getPhase() { return phase; }
    public static int getSeconds() { return seconds; }

    public static void clear() {
        phase = null;
        seconds = 0;
    }
}
