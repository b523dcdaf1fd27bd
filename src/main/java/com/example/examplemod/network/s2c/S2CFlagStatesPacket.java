/*
 * Sends the client a list of flags, each with its id, position, name, radius, type ordinal and a
 * nested capture state. The capture state holds an optional owning team, an optional capturing
 * team and a progress value. Codecs nest, FlagState embedding CaptureInfo's codec and the packet
 * embedding FlagState's codec as a list, so field order at every level must match on both sides.
 */
package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: every flag of the match with its capture state. */
public record S2CFlagStatesPacket(List<FlagState> flags) implements CustomPacketPayload {

    /** Channel id for the flag states the client shows on its HUD. */
    public static final Type<S2CFlagStatesPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_flag_states"));

    /** progress is 0..100 of the capture in progress. */
    public record CaptureInfo(Optional<UUID> owningTeam, Optional<UUID> capturingTeam, int progress) {
        /**
         * Each optional team is written as a presence flag followed by the UUID only when present;
         * progress is a VAR_INT.
         */
        public static final StreamCodec<ByteBuf, CaptureInfo> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), CaptureInfo::owningTeam,
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), CaptureInfo::capturingTeam,
                ByteBufCodecs.VAR_INT, CaptureInfo::progress,
                CaptureInfo::new);
    }

    /**
     * One flag's full snapshot; the capture fields live in a nested record to keep the composite
     * codec within its field limit.
     */
    public record FlagState(UUID flagId, BlockPos pos, String name, int radius, int typeOrdinal, CaptureInfo capture) {
        public static final StreamCodec<ByteBuf, FlagState> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, FlagState::flagId,
                BlockPos.STREAM_CODEC, FlagState::pos,
                ByteBufCodecs.STRING_UTF8, FlagState::name,
                ByteBufCodecs.VAR_INT, FlagState::radius,
                ByteBufCodecs.VAR_INT, FlagState::typeOrdinal,
                CaptureInfo.STREAM_CODEC, FlagState::capture,
                FlagState::new);

        /**
         * These three delegates let readers write flag.owningTeam() instead of
         * flag.capture().owningTeam().
         */
        public Optional<UUID> owningTeam() { return capture.owningTeam(); }
        public Optional<UUID> capturingTeam() { return capture.capturingTeam(); }
        public int progress() { return capture.progress(); }
    }

    /**
     * The flag list, each flag with its id, position, name, radius, type ordinal and capture state.
     */
    public static final StreamCodec<ByteBuf, S2CFlagStatesPacket> STREAM_CODEC = StreamCodec.composite(
            FlagState.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CFlagStatesPacket::flags,
            S2CFlagStatesPacket::new);

    /**
     * Part of the CustomPacketPayload contract; links this record to its channel id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
