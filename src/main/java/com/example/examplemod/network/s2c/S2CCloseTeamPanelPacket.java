package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: the player has left their team; close the panel and drop team state. */
public record S2CCloseTeamPanelPacket() implements CustomPacketPayload {

    /** Channel id for telling the client to close the team panel and clear its team state. */
    public static final Type<S2CCloseTeamPanelPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_close_team_panel"));

    /** Writes nothing, as the payload has no fields. */
    public static final StreamCodec<ByteBuf, S2CCloseTeamPanelPacket> STREAM_CODEC =
            StreamCodec.unit(new S2CCloseTeamPanelPacket());

    /**
     * The payload has no fields, so the arrival of this channel id is the whole signal to close
     * the panel.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
