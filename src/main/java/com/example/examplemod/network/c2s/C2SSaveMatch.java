/*
 * Stores the full state of the match editor as a match definition. Only operators pass the check
 * in handle. The decoded team slots become MatchTeamSlot records, and an absent kit group becomes
 * null. The definition keeps the sent id when that id already names a definition and gets a fresh
 * random id otherwise. After saving, the operator gets a green confirmation and then the match
 * list payload.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.matchmaking.MatchDefinition;
import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.MatchTeamSlot;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.s2c.S2CMatchMenuData;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: store a match definition; a known matchId updates that definition. */
public record C2SSaveMatch(Optional<UUID> matchId, String name, String description, int timerSeconds,
                           boolean killScoreEnabled, boolean oneLifeMode, List<TeamSlotData> slots,
                           List<UUID> flagIds) implements CustomPacketPayload {

    /**
     * Wire form of one team slot, read and written in order: team id, team name, the lobby id
     * list, the spawn id list, the score goal as a VarInt, and the optional kit group id.
     */
    public record TeamSlotData(UUID teamId, String teamName, List<UUID> lobbyIds, List<UUID> spawnIds,
                               int scoreGoal, Optional<UUID> kitGroupId) {
        static final StreamCodec<ByteBuf, TeamSlotData> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, TeamSlotData::teamId,
                ByteBufCodecs.STRING_UTF8, TeamSlotData::teamName,
                UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), TeamSlotData::lobbyIds,
                UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), TeamSlotData::spawnIds,
                ByteBufCodecs.VAR_INT, TeamSlotData::scoreGoal,
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), TeamSlotData::kitGroupId,
                TeamSlotData::new);
    }

    /** Switches and flag ids as one codec field (max 6 per composite). */
    private record Config(boolean killScore, boolean oneLife, List<UUID> flagIds) {
        /**
         * Read in the same order it is written: kill-score switch, one-life switch, then the flag
         * id list. Changing the order on one side only swaps the values on the other.
         */
        static final StreamCodec<ByteBuf, Config> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, Config::killScore,
                ByteBufCodecs.BOOL, Config::oneLife,
                UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), Config::flagIds,
                Config::new);
    }

    /** Channel id for saving a match definition from the match editor. */
    public static final Type<C2SSaveMatch> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_save_match"));

    /**
     * The optional match id, name, description and timer, then the two switches and the flag ids as
     * one nested field, then the team slots.
     */
    public static final StreamCodec<ByteBuf, C2SSaveMatch> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), C2SSaveMatch::matchId,
            ByteBufCodecs.STRING_UTF8, C2SSaveMatch::name,
            ByteBufCodecs.STRING_UTF8, C2SSaveMatch::description,
            ByteBufCodecs.VAR_INT, C2SSaveMatch::timerSeconds,
            Config.STREAM_CODEC, m -> new Config(m.killScoreEnabled(), m.oneLifeMode(), m.flagIds()),
            TeamSlotData.STREAM_CODEC.apply(ByteBufCodecs.list()), C2SSaveMatch::slots,
            (id, name, desc, timer, cfg, slots) ->
                    new C2SSaveMatch(id, name, desc, timer, cfg.killScore(), cfg.oneLife(), slots, cfg.flagIds()));

    /**
     * Returning TYPE ties each instance to the channel id under which PacketHandler registered
     * this codec and handler.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SSaveMatch pkt, IPayloadContext ctx) {
        // A non-operator gets the red refusal from PacketHandler.operator, and nothing is stored.
        ServerPlayer player = PacketHandler.operator(ctx);
        if (player == null) return;
        MatchDefinitionManager mgr = MatchDefinitionManager.get();
        // An id that is absent or that names no stored definition becomes empty here. For example,
        // an id whose definition was deleted while the editor was open yields a new definition
        // under a random id, and the message then reads "создан".
        Optional<UUID> known = pkt.matchId().filter(id -> mgr.get(id) != null);
        // The slot lists arrive from the decoder and are stored as sent. The only change is the
        // Optional kit group, which becomes null to match MatchTeamSlot's convention for having no
        // kit group.
        List<MatchTeamSlot> teams = pkt.slots().stream().map(s -> new MatchTeamSlot(s.teamId(), s.teamName(),
                s.lobbyIds(), s.spawnIds(), s.scoreGoal(), s.kitGroupId().orElse(null))).toList();
        mgr.put(new MatchDefinition(known.orElseGet(UUID::randomUUID), pkt.name(), pkt.description(),
                pkt.timerSeconds(), pkt.killScoreEnabled(), pkt.oneLifeMode(), teams, pkt.flagIds()));
        // The message says "обновлён" only when the sent id matched an existing definition, and
        // "создан" otherwise.
        player.sendSystemMessage(Component.literal("§aМатч «" + pkt.name() + "» "
                + (known.isPresent() ? "обновлён." : "создан.")));
        // The editor has closed, so this answer opens MatchMenuScreen with the updated list
        PacketDistributor.sendToPlayer(player, S2CMatchMenuData.build());
    }
}
