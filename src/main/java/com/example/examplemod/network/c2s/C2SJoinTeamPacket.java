/*
 * Lets a player join an existing team by its id, the only field on the wire. handle looks the team
 * up, refuses with a red chat message if the sender already has a team or the id is unknown, and
 * otherwise joins through TeamManager. The joiner is then sent the panel with the screen-opening
 * flag, and every online member's panel is refreshed.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.s2c.S2CTeamPanelPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: join the given team. */
public record C2SJoinTeamPacket(UUID teamId) implements CustomPacketPayload {

    /** Channel id for the client's request to join a team. */
    public static final Type<C2SJoinTeamPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_join_team"));

    /** Only the id of the team to join is sent. */
    public static final StreamCodec<ByteBuf, C2SJoinTeamPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, C2SJoinTeamPacket::teamId,
            C2SJoinTeamPacket::new);

    /**
     * Returning TYPE ties each instance to the channel id under which PacketHandler registered
     * this codec and handler.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SJoinTeamPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = (ServerPlayer) ctx.player();
        TeamManager mgr = TeamManager.get();
        // The lookup runs before the checks, and a null result covers an unknown id or a team that
        // has since disappeared.
        Team team = mgr.getTeam(pkt.teamId());
        // Membership is tested first, so a player already in a team gets that message even when
        // the target id is unknown.
        String error = mgr.getPlayerTeam(player.getUUID()) != null ? "Вы уже состоите в команде."
                : team == null ? "Команда не найдена." : null;
        if (error != null) {
            player.sendSystemMessage(Component.literal("§c" + error));
            return;
        }
        // Runs only after both checks pass, so a refused request changes no team.
        mgr.join(team, player);
        // This panel is built after the join, so it already includes the new member.
        PacketDistributor.sendToPlayer(player, S2CTeamPanelPacket.from(mgr.buildPanelData(team, player.server), true));
        // Sent after the join, so every online member receives a panel rebuilt with the new
        // roster, with the screen-opening flag off.
        PacketHandler.notifyAllTeamMembers(team, player.server);
    }
}
