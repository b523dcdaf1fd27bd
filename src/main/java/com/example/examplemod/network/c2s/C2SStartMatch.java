/*
 * Lets an operator start a stored match by id. handle looks the definition up in
 * MatchDefinitionManager and, if found, asks MatchManager to start it on the sender's server. The
 * sender is told which of three outcomes occurred.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.matchmaking.MatchDefinition;
import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.MatchManager;
import com.example.examplemod.network.PacketHandler;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: an operator starts a saved match (double click in MatchMenuScreen). */
public record C2SStartMatch(UUID matchId) implements CustomPacketPayload {

    /** Channel id for an operator's request to start a saved match. */
    public static final Type<C2SStartMatch> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_start_match"));

    /** Only the id of the match to start is sent. */
    public static final StreamCodec<ByteBuf, C2SStartMatch> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, C2SStartMatch::matchId, C2SStartMatch::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Silently ignored when the sender does not pass PacketHandler.operator.
     */
    public static void handle(C2SStartMatch pkt, IPayloadContext ctx) {
        ServerPlayer player = PacketHandler.operator(ctx);
        if (player == null) return;
        MatchDefinition def = MatchDefinitionManager.get().get(pkt.matchId());
        // The chained conditional calls startMatch only when def is non-null; a false result is
        // reported as a match already running, and true as started with the definition's name.
        String msg = def == null ? "§cМатч не найден."
                : !MatchManager.get().startMatch(def, player.server) ? "§cМатч уже идёт."
                : "§aМатч «" + def.getName() + "» запущен.";
        player.sendSystemMessage(Component.literal(msg));
    }
}
