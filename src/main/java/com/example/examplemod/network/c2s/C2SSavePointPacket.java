/*
 * Carries a block position, a name and a point type ordinal from client to server, where handle
 * turns them into a new MatchPoint stored in PointManager. The codec writes the fields in
 * record-component order, and the reader must use the same order. After storing, the handler
 * confirms in chat and sends the full point list back as an S2CPointHighlightPacket.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.matchmaking.MatchPoint;
import com.example.examplemod.matchmaking.PointManager;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.s2c.S2CPointHighlightPacket;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: store a new match point (type ordinal 0 lobby, 1 spawn). */
public record C2SSavePointPacket(BlockPos pos, String name, int typeOrdinal) implements CustomPacketPayload {

    /** Channel id for saving a new lobby or spawn point. */
    public static final Type<C2SSavePointPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_save_point"));

    /** The block position, the name, then the point type as an ordinal. */
    public static final StreamCodec<ByteBuf, C2SSavePointPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, C2SSavePointPacket::pos,
            ByteBufCodecs.STRING_UTF8, C2SSavePointPacket::name,
            ByteBufCodecs.VAR_INT, C2SSavePointPacket::typeOrdinal,
            C2SSavePointPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Runs for the sending client; if PacketHandler.operator gives no player, the request is
     * dropped with no reply and nothing is stored.
     */
    public static void handle(C2SSavePointPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = PacketHandler.operator(ctx);
        if (player == null) return;
        // The raw ordinal from the wire is resolved by MatchPoint.Type.of rather than by indexing
        // values(), so that method decides what an unknown number becomes.
        MatchPoint.Type type = MatchPoint.Type.of(pkt.typeOrdinal());
        // Each request gets a fresh random id, so saving the same position twice yields two points
        // with different ids.
        MatchPoint point = new MatchPoint(UUID.randomUUID(), pkt.name(), pkt.pos(), type);
        // The point is added before the highlight list is built below, which is why the reply
        // already contains it.
        PointManager.get().add(point);
        // Only LOBBY gets the lobby wording; every other type is reported with the spawn wording.
        player.sendSystemMessage(Component.literal("§aТочка " + (type == MatchPoint.Type.LOBBY ? "лобби" : "спавна")
                + " сохранена: " + point.display()));
        // Show the operator every point, the new one included
        PacketDistributor.sendToPlayer(player, new S2CPointHighlightPacket(PointManager.get().getAllPoints().stream()
                .map(p -> new S2CPointHighlightPacket.PointData(p.getPos(), p.getName(), p.getType().ordinal())).toList()));
    }
}
