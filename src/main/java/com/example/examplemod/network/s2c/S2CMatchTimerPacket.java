package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: match phase (ActiveMatch.Phase ordinal) and seconds left. */
public record S2CMatchTimerPacket(int phaseOrdinal, int seconds) implements CustomPacketPayload {

    /** Channel id for the match phase and time left shown on the client. */
    public static final Type<S2CMatchTimerPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_match_timer"));

    /** The phase ordinal, then the seconds left, both as VAR_INT. */
    public static final StreamCodec<ByteBuf, S2CMatchTimerPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, S2CMatchTimerPacket::phaseOrdinal,
            ByteBufCodecs.VAR_INT, S2CMatchTimerPacket::seconds,
            S2CMatchTimerPacket::new);

    /**
     * phaseOrdinal is a raw ActiveMatch.Phase ordinal, so reordering Phase changes its meaning on
     * the client. As a VAR_INT, a seconds value from 0 to 127 takes one byte.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
