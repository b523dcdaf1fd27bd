/*
 * Describes the server-to-client payload that carries match scoreboard data: the receiving
 * player's own team id plus one entry per team with its name, current score, score goal and member
 * ids. STREAM_CODEC writes myTeamId first and then the team list, each team through
 * TeamEntry.STREAM_CODEC, so both sides must keep the field order in the composites identical.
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

/** Server → Client: scoreboard data for match players. */
public record S2CMatchScoreboardPacket(
        UUID myTeamId,
        List<TeamEntry> teams)
        implements CustomPacketPayload {

    public static final Type<S2CMatchScoreboardPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_match_scoreboard"));

    public record TeamEntry(
            UUID teamId,
            String name,
            int score,
            int scoreGoal,
            List<UUID> memberUUIDs) {

        /**
         * Fields go on the wire in the listed order: id, UTF-8 name, score and goal as var-ints,
         * then a length-prefixed list of member ids; decoding rebuilds the record through its
         * canonical constructor.
         */
        public static final StreamCodec<ByteBuf, TeamEntry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, TeamEntry::teamId,
                ByteBufCodecs.STRING_UTF8, TeamEntry::name,
                ByteBufCodecs.VAR_INT, TeamEntry::score,
                ByteBufCodecs.VAR_INT, TeamEntry::scoreGoal,
                UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), TeamEntry::memberUUIDs,
                TeamEntry::new);
    }

    public static final StreamCodec<ByteBuf, S2CMatchScoreboardPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, S2CMatchScoreboardPacket::myTeamId,
            TeamEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CMatchScoreboardPacket::teams,
            S2CMatchScoreboardPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
