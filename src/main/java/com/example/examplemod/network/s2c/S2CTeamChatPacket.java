package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: one team chat line. */
public record S2CTeamChatPacket(String sender, String message) implements CustomPacketPayload {

    /** Channel id for a team chat line relayed to the client. */
    public static final Type<S2CTeamChatPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_team_chat"));

    /** The sender's name, then the message. */
    public static final StreamCodec<ByteBuf, S2CTeamChatPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, S2CTeamChatPacket::sender,
            ByteBufCodecs.STRING_UTF8, S2CTeamChatPacket::message,
            S2CTeamChatPacket::new);

    /**
     * sender is set on the server from the scoreboard name, while message is the client's text
     * exactly as received.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
