package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: open the point setup screen at pos. */
public record S2COpenPointGui(BlockPos pos) implements CustomPacketPayload {

    /** Channel id that opens the point setup screen on the client. */
    public static final Type<S2COpenPointGui> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_open_point_gui"));

    /** Only the block position of the new point is sent. */
    public static final StreamCodec<ByteBuf, S2COpenPointGui> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, S2COpenPointGui::pos,
            S2COpenPointGui::new);

    /**
     * Only the position travels; the point's name and type are not part of this payload.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
