/*
 * Carries one team's panel from server to client: the team id, name and description, each member
 * with an online flag, and whether the client should open the panel. The from methods copy a
 * TeamManager.PanelData into the payload, turning each member record into a Member in list order.
 * STREAM_CODEC writes the fields in record order and encodes the member list through
 * Member.STREAM_CODEC. type() ties the payload to TYPE so the network layer can route it.
 */
package com.example.examplemod.network.s2c;

import com.example.examplemod.team.TeamManager;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: the team panel's data; openScreen asks the client to open the panel. */
public record S2CTeamPanelPacket(UUID teamId, String name, String description, List<Member> members, boolean openScreen)
        implements CustomPacketPayload {

    /** Channel id for the data of the receiver's team panel. */
    public static final Type<S2CTeamPanelPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_team_panel"));

    /**
     * Wire form of one member; its codec writes the UUID, then the name as UTF-8, then the online
     * bit.
     */
    public record Member(UUID id, String name, boolean online) {
        public static final StreamCodec<ByteBuf, Member> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, Member::id,
                ByteBufCodecs.STRING_UTF8, Member::name,
                ByteBufCodecs.BOOL, Member::online,
                Member::new);
    }

    /** The team id, name and description, the member list, then the openScreen flag. */
    public static final StreamCodec<ByteBuf, S2CTeamPanelPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, S2CTeamPanelPacket::teamId,
            ByteBufCodecs.STRING_UTF8, S2CTeamPanelPacket::name,
            ByteBufCodecs.STRING_UTF8, S2CTeamPanelPacket::description,
            Member.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CTeamPanelPacket::members,
            ByteBufCodecs.BOOL, S2CTeamPanelPacket::openScreen,
            S2CTeamPanelPacket::new);

    /**
     * Builds a refresh of the data that leaves the panel's open or closed state to the client,
     * since openScreen is false.
     */
    public static S2CTeamPanelPacket from(TeamManager.PanelData d) { return from(d, false); }

    public static S2CTeamPanelPacket from(TeamManager.PanelData d, boolean openScreen) {
        // Member order follows d.members(), and toList gives an unmodifiable list.
        return new S2CTeamPanelPacket(d.teamId(), d.name(), d.description(),
                d.members().stream().map(m -> new Member(m.id(), m.name(), m.online())).toList(), openScreen);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
