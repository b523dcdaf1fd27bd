/*
 * Sends a player's kit choice during the match lobby: the chosen kit id plus a map from cell id to
 * the object picked for that cell. On the server, handle accepts it only while an active match is
 * in its LOBBY phase and the sender belongs to one of its teams. It then hands the choice to
 * ActiveMatch.receiveSelection. The sender gets a chat line either way.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.matchmaking.ActiveMatch;
import com.example.examplemod.matchmaking.MatchManager;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: the lobby kit choice, kit class and cell id → object id. */
public record C2SSelectKitPacket(UUID kitId, Map<UUID, UUID> cellToObject) implements CustomPacketPayload {

    /** Channel id for a player's kit choice in the match lobby. */
    public static final Type<C2SSelectKitPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_select_kit"));

    /** The kit class id, then the map of cell id to chosen object id. */
    public static final StreamCodec<ByteBuf, C2SSelectKitPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, C2SSelectKitPacket::kitId,
            ByteBufCodecs.<ByteBuf, UUID, UUID, Map<UUID, UUID>>map(HashMap::new, UUIDUtil.STREAM_CODEC, UUIDUtil.STREAM_CODEC),
            C2SSelectKitPacket::cellToObject,
            C2SSelectKitPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Unlike the operator-only packets, any connected player may send this; the match state below
     * is the only gate.
     */
    public static void handle(C2SSelectKitPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = (ServerPlayer) ctx.player();
        ActiveMatch match = MatchManager.get().getActiveMatch();
        // Three conditions must all hold: a match is active, it is in LOBBY, and the sender has a
        // team in it. Failing any one gives the same refusal message.
        if (match == null || match.getPhase() != ActiveMatch.Phase.LOBBY || match.getTeamOf(player.getUUID()) == null) {
            player.sendSystemMessage(Component.literal("§cВыбор комплекта сейчас недоступен."));
            return;
        }
        // The kit id and map reach the match exactly as decoded; the map is a HashMap, so a cell
        // id repeated on the wire keeps only its last object id.
        match.receiveSelection(player.getUUID(), pkt.kitId(), pkt.cellToObject());
        player.sendSystemMessage(Component.literal("§aКомплект выбран."));
    }
}
