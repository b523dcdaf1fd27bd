package com.example.examplemod.network.c2s;

import com.example.examplemod.kit.Kit;
import com.example.examplemod.kit.KitCell;
import com.example.examplemod.kit.KitGroup;
import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.kit.KitObject;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: one kit edit by an operator. The ids name the path down to the edited level
 * (an ADD names the parent, a REMOVE the element itself); name is used by the ADD actions.
 */
public record C2SKitEditPacket(Action action, Optional<UUID> groupId, Optional<UUID> kitId,
                               Optional<UUID> cellId, Optional<UUID> objectId, String name)
        implements CustomPacketPayload {

    /**
     * The order of these values is the wire format, as the codec sends ordinals.
     */
    public enum Action { ADD_GROUP, REMOVE_GROUP, ADD_KIT, REMOVE_KIT, ADD_CELL, REMOVE_CELL, ADD_OBJECT, REMOVE_OBJECT }

    /** Channel id for an operator's edit of a kit group, kit, cell or object. */
    public static final Type<C2SKitEditPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_kit_edit"));

    /**
     * Shared by the four optional ids: a presence flag, then the UUID only when present.
     */
    private static final StreamCodec<ByteBuf, Optional<UUID>> ID = ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC);

    /** The action as an ordinal, the four optional ids from group down to object, then the name. */
    public static final StreamCodec<ByteBuf, C2SKitEditPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.map(i -> Action.values()[i], Action::ordinal), C2SKitEditPacket::action,
            ID, C2SKitEditPacket::groupId,
            ID, C2SKitEditPacket::kitId,
            ID, C2SKitEditPacket::cellId,
            ID, C2SKitEditPacket::objectId,
            ByteBufCodecs.STRING_UTF8, C2SKitEditPacket::name,
            C2SKitEditPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SKitEditPacket pkt, IPayloadContext ctx) {
        ServerPlayer player = PacketHandler.operator(ctx);
        if (player == null) return;
        List<KitGroup> groups = KitGroupManager.get().getGroups();
        // Each level resolves only through its parent. A kit id sent under the wrong group, or
        // with no group, finds nothing.
        KitGroup g = pkt.groupId.map(KitGroupManager.get()::findGroup).orElse(null);
        Kit k = g == null ? null : pkt.kitId.map(g::findKit).orElse(null);
        KitCell c = k == null ? null : pkt.cellId.map(k::findCell).orElse(null);
        // Trimmed once for every ADD action. An empty result is still used as the name.
        String name = pkt.name.trim();
        // Unknown ids (someone else removed the element meanwhile) change nothing.
        switch (pkt.action) {
            // New elements always get a fresh random id, so ids sent by the client never become
            // element ids.
            case ADD_GROUP -> groups.add(new KitGroup(UUID.randomUUID(), name));
            case REMOVE_GROUP -> groups.remove(g);
            case ADD_KIT -> { if (g != null) g.getKits().add(new Kit(UUID.randomUUID(), name)); }
            // k can be non-null only when g is, so g.getKits() here cannot fail on null.
            case REMOVE_KIT -> { if (k != null) g.getKits().remove(k); }
            case ADD_CELL -> { if (k != null) k.getCells().add(new KitCell(UUID.randomUUID(), name)); }
            // Likewise, c resolves only through k.
            case REMOVE_CELL -> { if (c != null) k.getCells().remove(c); }
            case ADD_OBJECT -> {
                // break only leaves the switch. The refresh at the end is still sent.
                if (c == null) break;
                // The new object holds copies of the editor's non-empty stacks: main, armor, offhand.
                Inventory inv = player.getInventory();
                List<ItemStack> items = new ArrayList<>();
                for (List<ItemStack> part : List.of(inv.items, inv.armor, inv.offhand))
                    for (ItemStack s : part) if (!s.isEmpty()) items.add(s.copy());
                c.getObjects().add(new KitObject(UUID.randomUUID(), name, items));
            }
            case REMOVE_OBJECT -> { if (c != null) pkt.objectId.map(c::findObject).ifPresent(c.getObjects()::remove); }
        }
        // Only the editor gets the refreshed groups, and gets them even when nothing changed.
        PacketDistributor.sendToPlayer(player, S2CKitGroupsPacket.build());
    }
}
