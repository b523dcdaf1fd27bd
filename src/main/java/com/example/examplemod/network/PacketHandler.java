/*
 * Wires every custom payload to its codec and handler, and offers two helpers that the server-side
 * handlers share. register must run during the payload registration event. Client-to-server
 * payloads are bound to each record's static handle method. Server-to-client payloads go through
 * lambdas that drop the context and pass only the decoded payload to ClientEventHandler. operator
 * checks the sender's permission before a handler changes anything, and notifyAllTeamMembers
 * pushes a rebuilt team panel to each online member after a membership change.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.ClientEventHandler;
import com.example.examplemod.network.c2s.C2SCreateTeamPacket;
import com.example.examplemod.network.c2s.C2SJoinTeamPacket;
import com.example.examplemod.network.c2s.C2SKitEditPacket;
import com.example.examplemod.network.c2s.C2SLeaveTeamPacket;
import com.example.examplemod.network.c2s.C2SRequestCreateMatch;
import com.example.examplemod.network.c2s.C2SRequestKitGroups;
import com.example.examplemod.network.c2s.C2SRequestTeamMenuPacket;
import com.example.examplemod.network.c2s.C2SSaveMatch;
import com.example.examplemod.network.c2s.C2SSavePointPacket;
import com.example.examplemod.network.c2s.C2SSelectKitPacket;
import com.example.examplemod.network.c2s.C2SSetupFlag;
import com.example.examplemod.network.c2s.C2SStartMatch;
import com.example.examplemod.network.c2s.C2STeamChatPacket;
import com.example.examplemod.network.s2c.S2CCloseTeamPanelPacket;
import com.example.examplemod.network.s2c.S2CFlagStatesPacket;
import com.example.examplemod.network.s2c.S2CGlowUpdatePacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket;
import com.example.examplemod.network.s2c.S2CLobbyKitPacket;
import com.example.examplemod.network.s2c.S2CMatchMenuData;
import com.example.examplemod.network.s2c.S2CMatchResultPacket;
import com.example.examplemod.network.s2c.S2CMatchScoreboardPacket;
import com.example.examplemod.network.s2c.S2CMatchTimerPacket;
import com.example.examplemod.network.s2c.S2COpenCreateMatch;
import com.example.examplemod.network.s2c.S2COpenFlagGui;
import com.example.examplemod.network.s2c.S2COpenPointGui;
import com.example.examplemod.network.s2c.S2CPointHighlightPacket;
import com.example.examplemod.network.s2c.S2CTeamChatPacket;
import com.example.examplemod.network.s2c.S2CTeamMenuPacket;
import com.example.examplemod.network.s2c.S2CTeamPanelPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers every payload. Server handlers live on the C2S records; client handlers are the
 * static methods of ClientEventHandler, reached only when a packet arrives on the client.
 */
public class PacketHandler {

    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under this version string, and client and server
        // compare it when they connect. If a codec layout changes but this string does not, builds
        // with different layouts can still connect and misread each other's bytes.
        PayloadRegistrar r = event.registrar("1");

        // Each entry pairs the payload's channel id with the codec that reads and writes its
        // bytes. The handler receives the decoded record together with the sending context.
        r.playToServer(C2SRequestTeamMenuPacket.TYPE, C2SRequestTeamMenuPacket.STREAM_CODEC, C2SRequestTeamMenuPacket::handle);
        r.playToServer(C2SCreateTeamPacket.TYPE, C2SCreateTeamPacket.STREAM_CODEC, C2SCreateTeamPacket::handle);
        r.playToServer(C2SJoinTeamPacket.TYPE, C2SJoinTeamPacket.STREAM_CODEC, C2SJoinTeamPacket::handle);
        r.playToServer(C2STeamChatPacket.TYPE, C2STeamChatPacket.STREAM_CODEC, C2STeamChatPacket::handle);
        r.playToServer(C2SLeaveTeamPacket.TYPE, C2SLeaveTeamPacket.STREAM_CODEC, C2SLeaveTeamPacket::handle);
        r.playToServer(C2SSetupFlag.TYPE, C2SSetupFlag.STREAM_CODEC, C2SSetupFlag::handle);
        r.playToServer(C2SSavePointPacket.TYPE, C2SSavePointPacket.STREAM_CODEC, C2SSavePointPacket::handle);
        r.playToServer(C2SRequestKitGroups.TYPE, C2SRequestKitGroups.STREAM_CODEC, C2SRequestKitGroups::handle);
        r.playToServer(C2SKitEditPacket.TYPE, C2SKitEditPacket.STREAM_CODEC, C2SKitEditPacket::handle);
        r.playToServer(C2SRequestCreateMatch.TYPE, C2SRequestCreateMatch.STREAM_CODEC, C2SRequestCreateMatch::handle);
        r.playToServer(C2SSaveMatch.TYPE, C2SSaveMatch.STREAM_CODEC, C2SSaveMatch::handle);
        r.playToServer(C2SStartMatch.TYPE, C2SStartMatch.STREAM_CODEC, C2SStartMatch::handle);
        r.playToServer(C2SSelectKitPacket.TYPE, C2SSelectKitPacket.STREAM_CODEC, C2SSelectKitPacket::handle);

        // The context argument is ignored, so client handlers see only the payload. The
        // close-panel entry passes nothing at all, because that payload carries no data.
        r.playToClient(S2CTeamMenuPacket.TYPE, S2CTeamMenuPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleTeamMenu(p));
        r.playToClient(S2CTeamPanelPacket.TYPE, S2CTeamPanelPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleTeamPanel(p));
        r.playToClient(S2CTeamChatPacket.TYPE, S2CTeamChatPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleTeamChat(p));
        r.playToClient(S2CCloseTeamPanelPacket.TYPE, S2CCloseTeamPanelPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleClosePanel());
        r.playToClient(S2CGlowUpdatePacket.TYPE, S2CGlowUpdatePacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleGlowUpdate(p));
        r.playToClient(S2COpenFlagGui.TYPE, S2COpenFlagGui.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleOpenFlagGui(p));
        r.playToClient(S2COpenPointGui.TYPE, S2COpenPointGui.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleOpenPointGui(p));
        r.playToClient(S2CPointHighlightPacket.TYPE, S2CPointHighlightPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handlePointHighlight(p));
        r.playToClient(S2CKitGroupsPacket.TYPE, S2CKitGroupsPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleKitGroups(p));
        r.playToClient(S2CMatchMenuData.TYPE, S2CMatchMenuData.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleMatchMenu(p));
        r.playToClient(S2COpenCreateMatch.TYPE, S2COpenCreateMatch.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleOpenCreateMatch(p));
        r.playToClient(S2CMatchTimerPacket.TYPE, S2CMatchTimerPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleMatchTimer(p));
        r.playToClient(S2CMatchScoreboardPacket.TYPE, S2CMatchScoreboardPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleMatchScoreboard(p));
        r.playToClient(S2CFlagStatesPacket.TYPE, S2CFlagStatesPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleFlagStates(p));
        r.playToClient(S2CMatchResultPacket.TYPE, S2CMatchResultPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleMatchResult(p));
        r.playToClient(S2CLobbyKitPacket.TYPE, S2CLobbyKitPacket.STREAM_CODEC, (p, ctx) -> ClientEventHandler.handleLobbyKit(p));
    }

    /** The sender if an operator; otherwise null, after telling them they have no rights. */
    public static ServerPlayer operator(IPayloadContext ctx) {
        // For a payload sent to the server, the context's player is the ServerPlayer who sent it,
        // so the cast holds.
        ServerPlayer player = (ServerPlayer) ctx.player();
        // Permission level 2 is the usual operator level, the one vanilla needs for commands such
        // as gamemode.
        if (player.hasPermissions(2)) return player;
        // The §c prefix shows the refusal in red.
        player.sendSystemMessage(Component.literal("§cНет прав."));
        // Callers must stop when they get null, as C2SSaveMatch.handle does, or a non-operator's
        // request would go through.
        return null;
    }

    /** Sends the refreshed panel (openScreen false) to every online member of the team. */
    public static void notifyAllTeamMembers(Team team, MinecraftServer server) {
        // The panel data is built once, and the same packet instance goes to every recipient.
        S2CTeamPanelPacket pkt = S2CTeamPanelPacket.from(TeamManager.get().buildPanelData(team, server));
        // Membership is keyed by player UUID, and getPlayer returns null for anyone not online.
        // Offline members are skipped and get no panel.
        for (UUID id : team.getMembers().keySet()) {
            ServerPlayer member = server.getPlayerList().getPlayer(id);
            if (member != null) PacketDistributor.sendToPlayer(member, pkt);
        }
    }
}
