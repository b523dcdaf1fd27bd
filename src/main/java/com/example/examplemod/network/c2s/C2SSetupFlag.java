/*
 * Lets an operator set a flag block's name, radius and type from the client. handle looks up the
 * block entity at the given position in the sender's level and applies the settings only if it is
 * a FlagBlockEntity. The type arrives as a FlagType ordinal and is range-checked, with a fallback,
 * before use. The confirmation is read back from the block entity after setup.
 */
package com.example.examplemod.network.c2s;

import com.example.examplemod.flag.FlagBlockEntity;
import com.example.examplemod.flag.FlagType;
import com.example.examplemod.network.PacketHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → Server: new settings for the flag block at pos. */
public record C2SSetupFlag(BlockPos pos, String name, int radius, int typeOrdinal) implements CustomPacketPayload {

    /** Channel id for saving the settings of a flag block. */
    public static final Type<C2SSetupFlag> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("examplemod", "c2s_setup_flag"));

    /** The flag's block position, name, radius and type ordinal. */
    public static final StreamCodec<ByteBuf, C2SSetupFlag> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, C2SSetupFlag::pos,
            ByteBufCodecs.STRING_UTF8, C2SSetupFlag::name,
            ByteBufCodecs.VAR_INT, C2SSetupFlag::radius,
            ByteBufCodecs.VAR_INT, C2SSetupFlag::typeOrdinal,
            C2SSetupFlag::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Does nothing and sends nothing when the sender fails the operator check or no flag block
     * stands at pos.
     */
    public static void handle(C2SSetupFlag pkt, IPayloadContext ctx) {
        ServerPlayer player = PacketHandler.operator(ctx);
        if (player == null) return;
        // The position comes from the client, so a broken or replaced block simply fails this
        // pattern match.
        if (player.level().getBlockEntity(pkt.pos()) instanceof FlagBlockEntity fb) {
            // An ordinal outside 0..length-1 falls back to CAPTURE_HOLD; with five flag types, for
            // example, o = 5 or o = -1 both give CAPTURE_HOLD.
            int o = pkt.typeOrdinal();
            FlagType[] types = FlagType.values();
            // setup clamps the radius and re-registers the flag with FlagManager
            fb.setup(pkt.name(), pkt.radius(), o >= 0 && o < types.length ? types[o] : FlagType.CAPTURE_HOLD);
            // Name, radius and type are read from the block entity, not the packet, so the message
            // shows the radius after clamping rather than the requested one.
            player.sendSystemMessage(Component.literal("§aФлаг «" + fb.getName() + "» сохранён: радиус "
                    + fb.getRadius() + ", " + fb.getFlagType().displayName()));
        }
    }
}
