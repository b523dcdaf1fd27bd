package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: every match point, outlined for a few seconds. */
public record S2CPointHighlightPacket(List<PointData> points) implements CustomPacketPayload {

    /**
     * typeOrdinal comes from MatchPoint.Type.ordinal() in C2SSavePointPacket.handle, so reordering
     * that enum changes what clients show. The wire order is position, name, type.
     */
    public record PointData(BlockPos pos, String name, int typeOrdinal) {
        public static final StreamCodec<ByteBuf, PointData> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, PointData::pos,
                ByteBufCodecs.STRING_UTF8, PointData::name,
                ByteBufCodecs.VAR_INT, PointData::typeOrdinal,
                PointData::new);
    }

    /** Channel id for the match points the client outlines in the world. */
    public static final Type<S2CPointHighlightPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_point_highlight"));

    /** The point list, each point with its position, name and type ordinal. */
    public static final StreamCodec<ByteBuf, S2CPointHighlightPacket> STREAM_CODEC = StreamCodec.composite(
            PointData.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CPointHighlightPacket::points,
            S2CPointHighlightPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
