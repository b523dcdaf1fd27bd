// Stand-in for NeoForge's PacketDistributor: encodes, decodes and queues each payload for the launcher to deliver.
package net.neoforged.neoforge.network;

import java.util.*;
import io.netty.buffer.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PacketDistributor {
    public record Channel(StreamCodec codec, IPayloadHandler handler) {}

    public static final Map<ResourceLocation, Channel> SERVERBOUND = new HashMap<>(), CLIENTBOUND = new HashMap<>();
    public static final Queue<Runnable> QUEUE = new ArrayDeque<>();
    // The server player the client plays as; set by the launcher.
    public static ServerPlayer clientPlayer;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = clientPlayer;
        if (sender == null) return;
        send(SERVERBOUND, () -> sender, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Payloads for any player but clientPlayer are silently dropped here, whereas NeoForge
        // sends them to the given player.
        if (player == clientPlayer) send(CLIENTBOUND, () -> Minecraft.getInstance().player, payload, payloads);
    }

    private static void send(Map<ResourceLocation, Channel> channels, IPayloadContext ctx, CustomPacketPayload payload, CustomPacketPayload... more) {
        for (int i = -1; i < more.length; i++) {
            CustomPacketPayload p = i < 0 ? payload : more[i];
            Channel c = channels.get(p.type().id());
            if (c == null) throw new IllegalStateException("Payload " + p.type().id() + " is not registered for this direction");
            ByteBuf buf = Unpooled.buffer();
            c.codec.encode(buf, p);
            Object copy = c.codec.decode(buf);
            if (buf.isReadable()) throw new IllegalStateException("Payload " + p.type().id() + " left " + buf.readableBytes() + " bytes unread");
            QUEUE.add(() -> c.handler.handle((CustomPacketPayload) copy, ctx));
        }
    }
}
