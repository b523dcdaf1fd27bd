/*
 * Gives the client the team menu: one entry per team with its id, name, description and member
 * count, plus a flag saying whether the receiving player is already in a team. The entry codec is
 * embedded as a list in the packet codec, followed by the boolean, so the list always comes first
 * on the wire.
 */
package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: every team, for the team menu. */
public record S2CTeamMenuPacket(List<TeamEntry> entries, boolean playerIsInTeam) implements CustomPacketPayload {

    /** Channel id for the team list shown in TeamMenuScreen. */
    public static final Type<S2CTeamMenuPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_team_menu"));

    /**
     * memberCount is a plain number sent as a VAR_INT, not the member list itself.
     */
    public record TeamEntry(UUID id, String name, String description, int memberCount) {
        /**
         * Id, name, description, then count; the reader decodes in exactly this order.
         */
        public static final StreamCodec<ByteBuf, TeamEntry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, TeamEntry::id,
                ByteBufCodecs.STRING_UTF8, TeamEntry::name,
                ByteBufCodecs.STRING_UTF8, TeamEntry::description,
                ByteBufCodecs.VAR_INT, TeamEntry::memberCount,
                TeamEntry::new);
    }

    /** The team entries, then whether the receiver is already in a team. */
    public static final StreamCodec<ByteBuf, S2CTeamMenuPacket> STREAM_CODEC = StreamCodec.composite(
            TeamEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CTeamMenuPacket::entries,
            ByteBufCodecs.BOOL, S2CTeamMenuPacket::playerIsInTeam,
            S2CTeamMenuPacket::new);

    /**
     * Part of the CustomPacketPayload contract; links this record to its channel id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
