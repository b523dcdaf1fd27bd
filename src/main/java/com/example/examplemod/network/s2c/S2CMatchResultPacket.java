package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: the receiver's own result; winnerName is empty for a draw. */
public record S2CMatchResultPacket(Result result, String winnerName) implements CustomPacketPayload {
    /**
     * Result is sent by its ordinal, so inserting or reordering constants changes what the other
     * side decodes. Client and server must keep the same order.
     */
    public enum Result { VICTORY, DEFEAT, DRAW }

    /** Channel id for the match result shown to each player at the end. */
    public static final Type<S2CMatchResultPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_match_result"));

    /** The result as an ordinal, then the winner's name. */
    public static final StreamCodec<ByteBuf, S2CMatchResultPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.map(i -> Result.values()[i], Result::ordinal), S2CMatchResultPacket::result,
            ByteBufCodecs.STRING_UTF8, S2CMatchResultPacket::winnerName,
            S2CMatchResultPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
