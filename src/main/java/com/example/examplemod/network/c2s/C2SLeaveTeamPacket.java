package com.example.examplemod.network.c2s;

import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.s2c.S2CCloseTeamPanelPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: leave the current team. */
public record C2SLeaveTeamPacket() implements CustomPacketPayload {

    /** Channel id for the client's request to leave its team. */
    public static final Type<C2SLeaveTeamPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_leave_team"));

    /** Writes nothing, as the payload has no fields. */
    public static final StreamCodec<ByteBuf, C2SLeaveTeamPacket> STREAM_CODEC =
            StreamCodec.unit(new C2SLeaveTeamPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Leaving happens before anything is sent, so the members' refresh already lacks the sender.
     */
    public static void handle(C2SLeaveTeamPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = (ServerPlayer) ctx.player();
        // null covers both a sender with no team and a team removed as empty.
        Team team = TeamManager.get().leave(player.getUUID());
        // The close payload also goes to a player with no team, so a stale client panel closes too.
        PacketDistributor.sendToPlayer(player, new S2CCloseTeamPanelPacket());
        // A team removed as empty has no one left to notify.
        if (team != null) PacketHandler.notifyAllTeamMembers(team, player.server);
    }
}
