package com.example.examplemod.network.c2s;

import com.example.examplemod.network.s2c.S2CKitGroupsPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: send me the kit groups (anyone may view them). */
public record C2SRequestKitGroups() implements CustomPacketPayload {

    /** Channel id for the client's request for the kit groups. */
    public static final Type<C2SRequestKitGroups> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_request_kit_groups"));

    /** Writes nothing, as the payload has no fields. */
    public static final StreamCodec<ByteBuf, C2SRequestKitGroups> STREAM_CODEC = StreamCodec.unit(new C2SRequestKitGroups());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * The cast holds because this handler is registered playToServer.
     */
    public static void handle(C2SRequestKitGroups pkt, IPayloadContext ctx) {
        // No operator check, since viewing is open to all. Edits go through C2SKitEditPacket,
        // which requires an operator.
        PacketDistributor.sendToPlayer((ServerPlayer) ctx.player(), S2CKitGroupsPacket.build());
    }
}
