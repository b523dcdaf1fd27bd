package com.example.examplemod.network.s2c;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: glow colour per player. Its source, the optional SuperbWarfare mod, is absent. */
public record S2CGlowUpdatePacket(List<Entry> entries) implements CustomPacketPayload {

    /**
     * The colour is written as a fixed four-byte INT, so every 32-bit value is kept as is.
     */
    public record Entry(UUID playerId, int color) {
        static final StreamCodec<ByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, Entry::playerId,
                ByteBufCodecs.INT, Entry::color,
                Entry::new);
    }

    /** Channel id for the per-player glow colours. */
    public static final Type<S2CGlowUpdatePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_glow_update"));

    /** The list of entries, each a player id and its colour as a plain int. */
    public static final StreamCodec<ByteBuf, S2CGlowUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CGlowUpdatePacket::entries,
            S2CGlowUpdatePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * If a player appears twice in entries, the later entry's colour wins. An empty list gives an
     * empty map.
     */
    public Map<UUID, Integer> toMap() {
        Map<UUID, Integer> map = new HashMap<>();
        entries.forEach(e -> map.put(e.playerId(), e.color()));
        return map;
    }
}
