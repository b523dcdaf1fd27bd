/*
 * Builds and serializes the payload that opens the client's match creation screen. build gathers
 * every team, point, kit group and flag from their managers into small id-plus-label records. When
 * the edit id names a stored match definition, build also copies that definition into MatchData.
 * STREAM_CODEC then writes the four lists and the optional match in record component order,
 * nesting the per-record codecs, so each nested codec's field order is part of the wire format
 * shared with the client.
 */
package com.example.examplemod.network.s2c;

import com.example.examplemod.flag.FlagManager;
import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.PointManager;
import com.example.examplemod.team.TeamManager;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → Client: open the match creation screen.
 * Contains available teams, markers, kit groups, global flags,
 * and optionally existing match data for editing.
 */
public record S2COpenCreateMatch(
        List<TeamEntry>  availableTeams,
        List<PointEntry> availablePoints,
        Optional<MatchData> existingMatch,
        List<GroupEntry> kitGroups,
        List<FlagEntry>  availableFlags)
        implements CustomPacketPayload {

    public record TeamEntry(UUID teamId, String name) {
        public static final StreamCodec<ByteBuf, TeamEntry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, TeamEntry::teamId,
                ByteBufCodecs.STRING_UTF8, TeamEntry::name,
                TeamEntry::new);
    }

    /**
     * typeOrdinal is the point type's enum ordinal as taken in build, so the client must resolve
     * it against the same enum order.
     */
    public record PointEntry(UUID pointId, String display, int typeOrdinal) {
        public static final StreamCodec<ByteBuf, PointEntry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, PointEntry::pointId,
                ByteBufCodecs.STRING_UTF8, PointEntry::display,
                ByteBufCodecs.VAR_INT, PointEntry::typeOrdinal,
                PointEntry::new);
    }

    public record GroupEntry(UUID id, String name) {
        public static final StreamCodec<ByteBuf, GroupEntry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, GroupEntry::id,
                ByteBufCodecs.STRING_UTF8, GroupEntry::name,
                GroupEntry::new);
    }

    /**
     * radius and typeOrdinal travel as var-ints; typeOrdinal is the flag type's enum ordinal,
     * taken in build.
     */
    public record FlagEntry(UUID flagId, String name, int radius, int typeOrdinal) {
        public static final StreamCodec<ByteBuf, FlagEntry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, FlagEntry::flagId,
                ByteBufCodecs.STRING_UTF8, FlagEntry::name,
                ByteBufCodecs.VAR_INT, FlagEntry::radius,
                ByteBufCodecs.VAR_INT, FlagEntry::typeOrdinal,
                FlagEntry::new);
    }

    /**
     * One team slot of an edited match: lobby and spawn point ids as lists, and kitGroupId empty
     * when the slot has no kit group; the optional codec writes a presence boolean before the id.
     */
    public record SlotData(
            UUID teamId,
            String teamName,
            List<UUID> lobbyIds,
            List<UUID> spawnIds,
            int scoreGoal,
            Optional<UUID> kitGroupId) {

        public static final StreamCodec<ByteBuf, SlotData> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, SlotData::teamId,
                ByteBufCodecs.STRING_UTF8, SlotData::teamName,
                UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), SlotData::lobbyIds,
                UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), SlotData::spawnIds,
                ByteBufCodecs.VAR_INT, SlotData::scoreGoal,
                ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), SlotData::kitGroupId,
                SlotData::new);
    }

    public record MatchData(
            UUID id, String name, String description, int timerSeconds,
            boolean killScoreEnabled, boolean oneLifeMode,
            List<SlotData> slots,
            List<UUID> assignedFlagIds) {

        /** Bundles the mode switches and flag ids into one codec field. */
        private record MatchConfig(boolean killScore, boolean oneLife, List<UUID> flagIds) {
            static final StreamCodec<ByteBuf, MatchConfig> STREAM_CODEC = StreamCodec.composite(
                    ByteBufCodecs.BOOL, MatchConfig::killScore,
                    ByteBufCodecs.BOOL, MatchConfig::oneLife,
                    UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()), MatchConfig::flagIds,
                    MatchConfig::new);
        }

        /**
         * Wire order differs from the record's component order: after id, name, description and
         * timer come the two booleans and the flag ids via MatchConfig, and only then the slots;
         * the decoder lambda unpacks cfg back into the constructor's positions.
         */
        public static final StreamCodec<ByteBuf, MatchData> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, MatchData::id,
                ByteBufCodecs.STRING_UTF8, MatchData::name,
                ByteBufCodecs.STRING_UTF8, MatchData::description,
                ByteBufCodecs.VAR_INT, MatchData::timerSeconds,
                MatchConfig.STREAM_CODEC, m -> new MatchConfig(m.killScoreEnabled(), m.oneLifeMode(), m.assignedFlagIds()),
                SlotData.STREAM_CODEC.apply(ByteBufCodecs.list()), MatchData::slots,
                (id, name, desc, timer, cfg, slots) -> new MatchData(id, name, desc, timer, cfg.killScore(), cfg.oneLife(), slots, cfg.flagIds()));
    }

    public static final Type<S2COpenCreateMatch> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_open_create_match"));

    /**
     * existingMatch is optional on the wire, so a new-match request and an edit request share this
     * one packet layout.
     */
    public static final StreamCodec<ByteBuf, S2COpenCreateMatch> STREAM_CODEC = StreamCodec.composite(
            TeamEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2COpenCreateMatch::availableTeams,
            PointEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2COpenCreateMatch::availablePoints,
            ByteBufCodecs.optional(MatchData.STREAM_CODEC), S2COpenCreateMatch::existingMatch,
            GroupEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2COpenCreateMatch::kitGroups,
            FlagEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2COpenCreateMatch::availableFlags,
            S2COpenCreateMatch::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Collects the screen's choices from the manager singletons; an empty editMatchId means a new
     * match, and an id with no stored definition also yields an empty existingMatch instead of
     * failing.
     */
    public static S2COpenCreateMatch build(Optional<UUID> editMatchId) {
        var teams = TeamManager.get().getAllTeams().stream()
                .map(t -> new TeamEntry(t.getId(), t.getName())).toList();
        var points = PointManager.get().getAllPoints().stream()
                .map(p -> new PointEntry(p.getId(), p.display(), p.getType().ordinal())).toList();
        var groups = KitGroupManager.get().getGroups().stream()
                .map(g -> new GroupEntry(g.getId(), g.getName())).toList();
        var flags = FlagManager.get().getAllFlags().stream()
                .map(f -> new FlagEntry(f.id(), f.name(), f.radius(), f.type().ordinal())).toList();

        Optional<MatchData> existing = Optional.empty();
        if (editMatchId.isPresent()) {
            var def = MatchDefinitionManager.get().get(editMatchId.get());
            if (def != null) {
                // Each slot's point id lists are copied into new ArrayLists so the packet holds
                // its own lists, and a null kit group id becomes Optional.empty rather than
                // throwing, as Optional.of would.
                var slots = def.getTeams().stream().map(s -> new SlotData(
                        s.getTeamId(), s.getTeamName(),
                        new ArrayList<>(s.getLobbyPointIds()),
                        new ArrayList<>(s.getSpawnPointIds()),
                        s.getScoreGoal(),
                        Optional.ofNullable(s.getKitGroupId())
                )).toList();

                // The flag id list is copied the same way; the two booleans go into MatchData
                // unchanged and are regrouped by MatchConfig only when encoded.
                existing = Optional.of(new MatchData(
                        def.getId(), def.getName(), def.getDescription(), def.getTimerSeconds(),
                        def.isKillScoreEnabled(), def.isOneLifeMode(), slots,
                        new ArrayList<>(def.getFlagIds())
                ));
            }
        }
        // The optional existing match sits between points and groups here, matching the record's
        // component order rather than the order the values were built in.
        return new S2COpenCreateMatch(teams, points, existing, groups, flags);
    }
}
