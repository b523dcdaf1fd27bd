// Stand-in for Minecraft's ByteBufCodecs: real encoding on a netty ByteBuf.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.IntFunction;
import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
    /**
     * Any length is written and read here, unlike Minecraft's STRING_UTF8, which rejects strings
     * over 32767 characters when encoding and when decoding.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] a = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b, a.length);
        b.writeBytes(a);
    }, b -> {
        byte[] a = new byte[readVarInt(b)];
        b.readBytes(a);
        return new String(a, StandardCharsets.UTF_8);
    });

    private static void writeVarInt(ByteBuf b, int v) {
        while ((v & ~0x7F) != 0) { b.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        b.writeByte(v);
    }

    private static int readVarInt(ByteBuf b) {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new RuntimeException("VarInt too big");
            byte x = b.readByte();
            v |= (x & 0x7F) << shift;
            if ((x & 0x80) == 0) return v;
        }
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return c -> StreamCodec.of((b, l) -> { writeVarInt(b, l.size()); for (V v : l) c.encode(b, v); }, b -> {
            List<V> l = new ArrayList<>();
            for (int n = readVarInt(b); n > 0; n--) l.add(c.decode(b));
            return l;
        });
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((b, o) -> { b.writeBoolean(o.isPresent()); o.ifPresent(v -> codec.encode(b, v)); },
                b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((b, m) -> {
            writeVarInt(b, m.size());
            m.forEach((k, v) -> { keyCodec.encode(b, k); valueCodec.encode(b, v); });
        }, b -> {
            int n = readVarInt(b);
            M m = factory.apply(n);
            for (int i = 0; i < n; i++) m.put(keyCodec.decode(b), valueCodec.decode(b));
            return m;
        });
    }
}
