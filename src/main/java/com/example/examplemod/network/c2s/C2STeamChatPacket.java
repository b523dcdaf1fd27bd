/*
 * Relays a team chat line: the client sends only text, and handle looks up the sender's team in
 * TeamManager. It builds one S2CTeamChatPacket carrying the server-side name, then sends that
 * packet to each member currently online. A sender without a team gets an error line instead.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.network.s2c.S2CTeamChatPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: a team chat line, relayed to every online member of the sender's team. */
public record C2STeamChatPacket(String message) implements CustomPacketPayload {

    /** Channel id for a team chat line typed by the client. */
    public static final Type<C2STeamChatPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_team_chat"));

    /** Only the message text is sent; the server adds the sender's name. */
    public static final StreamCodec<ByteBuf, C2STeamChatPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, C2STeamChatPacket::message,
            C2STeamChatPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Any player may send this; team membership is the only check.
     */
    public static void handle(C2STeamChatPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = (ServerPlayer) ctx.player();
        Team team = TeamManager.get().getPlayerTeam(player.getUUID());
        if (team == null) {
            player.sendSystemMessage(Component.literal("§cВы не состоите в команде."));
            return;
        }
        // The sender name comes from the server's scoreboard name, so the client cannot choose it;
        // one packet instance is reused for every recipient.
        S2CTeamChatPacket out = new S2CTeamChatPacket(player.getScoreboardName(), pkt.message());
        // Iterates every member id, including the sender's own if it is listed, so the sender sees
        // the line the same way others do.
        for (UUID id : team.getMembers().keySet()) {
            // Members who are offline come back null and are skipped; their line is not queued for
            // later.
            ServerPlayer member = player.server.getPlayerList().getPlayer(id);
            if (member != null) PacketDistributor.sendToPlayer(member, out);
        }
    }
}
