package com.example.examplemod.client;

import com.example.examplemod.network.s2c.S2CTeamChatPacket;
import com.example.examplemod.network.s2c.S2CTeamPanelPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Client copy of the local player's team panel and the recent team chat. */
public class ClientTeamState {
    /**
     * Once more than 50 messages are held, the oldest is dropped.
     */
    private static final int MAX_CHAT = 50;
    /** null while the local player is in no team */
    private static S2CTeamPanelPacket panel;
    private static final List<S2CTeamChatPacket> chat = new ArrayList<>();

    public static boolean isInTeam() { return panel != null; }
    public static S2CTeamPanelPacket getPanel() { return panel; }
    public static List<S2CTeamChatPacket> getChat() { return chat; }

    public static void updatePanel(S2CTeamPanelPacket pkt, UUID localPlayer) {
        boolean in = pkt.members().stream().anyMatch(m -> m.id().equals(localPlayer));
        // Chat of another (or no) team is not carried over.
        if (!in || panel == null || !panel.teamId().equals(pkt.teamId())) chat.clear();
        // A panel that does not list the local player counts as being in no team.
        panel = in ? pkt : null;
    }

    public static void addChatMessage(S2CTeamChatPacket pkt) {
        chat.add(pkt);
        // Each add is followed by at most one removal, so the list never exceeds MAX_CHAT.
        if (chat.size() > MAX_CHAT) chat.remove(0);
    }

    public static void clear() {
        panel = null;
        chat.clear();
    }
}
