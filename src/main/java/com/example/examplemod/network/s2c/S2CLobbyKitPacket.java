package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: opens the lobby kit choice for the team's kit group (none: nothing opens). */
public record S2CLobbyKitPacket(Optional<UUID> groupId) implements CustomPacketPayload {

    /** Channel id that opens the lobby kit choice on the client. */
    public static final Type<S2CLobbyKitPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_lobby_kit"));

    /** Only the optional id of the team's kit group is sent. */
    public static final StreamCodec<ByteBuf, S2CLobbyKitPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), S2CLobbyKitPacket::groupId,
            S2CLobbyKitPacket::new);

    /**
     * The same TYPE is used whether or not groupId is present. An empty Optional encodes as a
     * single absent marker with no UUID.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
