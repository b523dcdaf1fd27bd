/*
 * Lets a player found a team. The payload is two UTF-8 strings, name then description. handle
 * looks up the sender, refuses with a red chat message if they already belong to a team or the
 * name is taken, and otherwise asks TeamManager to create the team with the sender in it. Only the
 * creator is then sent the panel, with the screen-opening flag set.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.network.s2c.S2CTeamPanelPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: create a team with the sender as its first member. */
public record C2SCreateTeamPacket(String name, String description) implements CustomPacketPayload {

    /** Channel id for the client's request to create a team. */
    public static final Type<C2SCreateTeamPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_create_team"));

    /** The team name, then its description, both as UTF-8 strings. */
    public static final StreamCodec<ByteBuf, C2SCreateTeamPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, C2SCreateTeamPacket::name,
            ByteBufCodecs.STRING_UTF8, C2SCreateTeamPacket::description,
            C2SCreateTeamPacket::new);

    /**
     * Returning TYPE ties each instance to the channel id under which PacketHandler registered
     * this codec and handler.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SCreateTeamPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = (ServerPlayer) ctx.player();
        TeamManager mgr = TeamManager.get();
        // The checks run in order, so a player who is already in a team and also picks a taken
        // name sees only the membership message.
        String error = mgr.getPlayerTeam(player.getUUID()) != null ? "Вы уже состоите в команде."
                : mgr.isNameTaken(pkt.name()) ? "Команда «" + pkt.name() + "» уже существует."
                : null;
        // On any refusal nothing is created and no panel is sent.
        if (error != null) {
            player.sendSystemMessage(Component.literal("§c" + error));
            return;
        }
        Team team = mgr.create(pkt.name(), pkt.description(), player);
        // The panel is built for the new team and sent with true, while notifyAllTeamMembers sends
        // its panel with openScreen false. No other player is notified here.
        PacketDistributor.sendToPlayer(player, S2CTeamPanelPacket.from(mgr.buildPanelData(team, player.server), true));
    }
}
