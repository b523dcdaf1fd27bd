/*
 * Sends the client the whole kit tree as a snapshot: groups hold kits, kits hold cells, cells hold
 * objects, and objects hold item lines as text. Each level is a record with its own codec that
 * embeds the next level's codec as a list, so the wire format is depth-first in that order. build
 * reads KitGroupManager and turns every item stack into display text, so the client gets names and
 * counts but no item stacks.
 */
package com.example.examplemod.network.s2c;

import com.example.examplemod.kit.KitGroupManager;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → Client: every kit group down to the objects, whose items travel as display text. */
public record S2CKitGroupsPacket(List<GroupData> groups) implements CustomPacketPayload {

    /**
     * Leaf of the tree; items are plain strings such as "16x oak_planks", not stacks.
     */
    public record ObjectData(UUID id, String name, List<String> items) {
        /**
         * Id, name, then the item strings as a length-prefixed list.
         */
        public static final StreamCodec<ByteBuf, ObjectData> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, ObjectData::id,
                ByteBufCodecs.STRING_UTF8, ObjectData::name,
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ObjectData::items,
                ObjectData::new);
    }

    /**
     * A cell lists the objects that can fill it.
     */
    public record CellData(UUID id, String name, List<ObjectData> objects) {
        public static final StreamCodec<ByteBuf, CellData> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, CellData::id,
                ByteBufCodecs.STRING_UTF8, CellData::name,
                ObjectData.STREAM_CODEC.apply(ByteBufCodecs.list()), CellData::objects,
                CellData::new);
    }

    /**
     * A kit is an ordered list of cells.
     */
    public record KitData(UUID id, String name, List<CellData> cells) {
        public static final StreamCodec<ByteBuf, KitData> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, KitData::id,
                ByteBufCodecs.STRING_UTF8, KitData::name,
                CellData.STREAM_CODEC.apply(ByteBufCodecs.list()), KitData::cells,
                KitData::new);
    }

    /**
     * Top level of the tree; its codec pulls in every lower level through the nested list codecs.
     */
    public record GroupData(UUID id, String name, List<KitData> kits) {
        public static final StreamCodec<ByteBuf, GroupData> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, GroupData::id,
                ByteBufCodecs.STRING_UTF8, GroupData::name,
                KitData.STREAM_CODEC.apply(ByteBufCodecs.list()), GroupData::kits,
                GroupData::new);
    }

    /** Channel id for the snapshot of every kit group sent to the client. */
    public static final Type<S2CKitGroupsPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "s2c_kit_groups"));

    /**
     * The group list, each group nesting its kits, their cells and the cells' objects, with items
     * as text.
     */
    public static final StreamCodec<ByteBuf, S2CKitGroupsPacket> STREAM_CODEC = StreamCodec.composite(
            GroupData.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CKitGroupsPacket::groups,
            S2CKitGroupsPacket::new);

    /**
     * Part of the CustomPacketPayload contract; links this record to its channel id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Snapshot of KitGroupManager; items become "3x diamond_sword". */
    public static S2CKitGroupsPacket build() {
        // Walks the four levels with nested streams, each ending in toList(). An item stack of
        // count 16 whose registry key is minecraft:oak_planks becomes "16x oak_planks". Only the
        // key's path is kept, so items from two namespaces with the same path print alike. An
        // empty group, kit or cell yields an empty list, not null.
        return new S2CKitGroupsPacket(KitGroupManager.get().getGroups().stream().map(g -> new GroupData(
                g.getId(), g.getName(), g.getKits().stream().map(k -> new KitData(
                        k.getId(), k.getName(), k.getCells().stream().map(c -> new CellData(
                                c.getId(), c.getName(), c.getObjects().stream().map(o -> new ObjectData(
                                        o.getId(), o.getName(), o.getItems().stream().map(s -> s.getCount() + "x "
                                                + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList()
                                )).toList())).toList())).toList())).toList());
    }
}
