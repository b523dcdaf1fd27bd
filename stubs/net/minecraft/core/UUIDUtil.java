// Stand-in for Minecraft's UUIDUtil.
package net.minecraft.core;

import java.util.UUID;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (b, u) -> { b.writeLong(u.getMostSignificantBits()); b.writeLong(u.getLeastSignificantBits()); },
            b -> new UUID(b.readLong(), b.readLong()));
}
