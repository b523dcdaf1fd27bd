/*
 * Describes the server-to-client payload that opens the flag editing screen for the flag at a
 * block position, carrying its current name, radius and type ordinal.
 */
package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: open the flag editing screen. */
public record S2COpenFlagGui(BlockPos pos, String name, int radius, int typeOrdinal)
        implements CustomPacketPayload {

    public static final Type<S2COpenFlagGui> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_open_flag_gui"));

    /**
     * Encodes the position, the UTF-8 name, then radius and type ordinal as var-ints; the client
     * decodes in this same order.
     */
    public static final StreamCodec<ByteBuf, S2COpenFlagGui> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, S2COpenFlagGui::pos,
            ByteBufCodecs.STRING_UTF8, S2COpenFlagGui::name,
            ByteBufCodecs.VAR_INT, S2COpenFlagGui::radius,
            ByteBufCodecs.VAR_INT, S2COpenFlagGui::typeOrdinal,
            S2COpenFlagGui::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
