package com.example.examplemod.network.c2s;

import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.s2c.S2COpenCreateMatch;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: open CreateMatchScreen, empty to create, an id to edit. */
public record C2SRequestCreateMatch(Optional<UUID> matchId) implements CustomPacketPayload {

    /** Channel id for an operator's request to open the match editor. */
    public static final Type<C2SRequestCreateMatch> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_request_create_match"));

    /** Only the optional id of the match to edit is sent. */
    public static final StreamCodec<ByteBuf, C2SRequestCreateMatch> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), C2SRequestCreateMatch::matchId,
            C2SRequestCreateMatch::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SRequestCreateMatch pkt, IPayloadContext ctx) {
        // Operators only. Anyone else gets the no-rights message and no screen.
        ServerPlayer player = PacketHandler.operator(ctx);
        // The id is forwarded as sent and is not checked against the stored matches here.
        if (player != null) PacketDistributor.sendToPlayer(player, S2COpenCreateMatch.build(pkt.matchId()));
    }
}
