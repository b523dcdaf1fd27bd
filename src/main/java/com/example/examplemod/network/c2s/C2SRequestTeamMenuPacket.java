/*
 * Answers a player's request for the team menu. The payload has no fields. handle replies with one
 * entry per team from TeamManager, giving its id, name, description and member count. It also
 * reports whether the sender already belongs to a team. There is no permission check, so any
 * player can ask.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.network.s2c.S2CTeamMenuPacket;
import com.example.examplemod.team.TeamManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: the player asks for the team menu. */
public record C2SRequestTeamMenuPacket() implements CustomPacketPayload {

    /** Channel id for the client's request for the team menu. */
    public static final Type<C2SRequestTeamMenuPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_request_team_menu"));

    /** Writes nothing, as the payload has no fields. */
    public static final StreamCodec<ByteBuf, C2SRequestTeamMenuPacket> STREAM_CODEC =
            StreamCodec.unit(new C2SRequestTeamMenuPacket());

    /**
     * Returning TYPE ties each instance to the channel id under which PacketHandler registered
     * this handler.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SRequestTeamMenuPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = (ServerPlayer) ctx.player();
        TeamManager mgr = TeamManager.get();
        // Entries follow getAllTeams' order. The count is the size of the members map, so offline
        // members count too. The flag is true only when getPlayerTeam finds a team for the sender.
        PacketDistributor.sendToPlayer(player, new S2CTeamMenuPacket(
                mgr.getAllTeams().stream().map(t -> new S2CTeamMenuPacket.TeamEntry(
                        t.getId(), t.getName(), t.getDescription(), t.getMembers().size())).toList(),
                mgr.getPlayerTeam(player.getUUID()) != null));
    }
}
