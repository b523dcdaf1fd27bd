package com.example.examplemod.network.s2c;

import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.PointManager;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: every stored match definition, for MatchMenuScreen. */
public record S2CMatchMenuData(List<Entry> entries) implements CustomPacketPayload {

    /**
     * lobbyCoords is plain text made by build(), not a BlockPos, and is written after the
     * description.
     */
    public record Entry(UUID id, String name, String description, String lobbyCoords) {
        public static final StreamCodec<ByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, Entry::id,
                ByteBufCodecs.STRING_UTF8, Entry::name,
                ByteBufCodecs.STRING_UTF8, Entry::description,
                ByteBufCodecs.STRING_UTF8, Entry::lobbyCoords,
                Entry::new);
    }

    /** Channel id for the match list shown in MatchMenuScreen. */
    public static final Type<S2CMatchMenuData> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_match_menu_data"));

    /** The entry list, each entry with its id, name, description and lobby coordinates. */
    public static final StreamCodec<ByteBuf, S2CMatchMenuData> STREAM_CODEC = StreamCodec.composite(
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CMatchMenuData::entries,
            S2CMatchMenuData::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** lobbyCoords: the first existing lobby point, in slot order, as "x y z"; "—" if none. */
    public static S2CMatchMenuData build() {
        // Teams are searched in order, and within each team its lobby ids in order. Ids whose
        // point no longer exists are skipped. For example, if team 1's only lobby point was
        // deleted and team 2's first lobby point is at 10 64 -5, the entry shows "10 64 -5".
        return new S2CMatchMenuData(MatchDefinitionManager.get().getAll().stream().map(d -> new Entry(
                d.getId(), d.getName(), d.getDescription(),
                d.getTeams().stream().flatMap(s -> s.getLobbyPointIds().stream())
                        .map(PointManager.get()::getPoint).filter(Objects::nonNull).findFirst()
                        .map(p -> { BlockPos b = p.getPos(); return b.getX() + " " + b.getY() + " " + b.getZ(); })
                        .orElse("—"))).toList());
    }
}
