// Stand-in for Minecraft's StreamCodec: really encodes into a buffer.
package net.minecraft.network.codec;

import java.util.function.*;
import com.mojang.datafixers.util.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    // Takes a BiConsumer and a Function, unlike Minecraft's of, which takes StreamEncoder and
    // StreamDecoder; lambdas fit both, but code passing existing encoder or decoder objects does
    // not.
    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B b) { return decoder.apply(b); }
            public void encode(B b, V v) { encoder.accept(b, v); }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V expectedValue) {
        return of((b, v) -> { if (!v.equals(expectedValue)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + expectedValue + "'"); }, b -> expectedValue);
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) { return operation.apply(this); }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return of((b, o) -> encode(b, from.apply(o)), b -> to.apply(decode(b)));
    }

    private static <B, C> StreamCodec<B, C> comp(StreamCodec[] cs, Function[] gs, Function<Object[], C> f) {
        return of((b, v) -> { for (int i = 0; i < cs.length; i++) cs[i].encode(b, gs[i].apply(v)); }, b -> {
            Object[] a = new Object[cs.length];
            for (int i = 0; i < a.length; i++) a[i] = cs[i].decode(b);
            return f.apply(a);
        });
    }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> f) {
        return comp(new StreamCodec[]{c1}, new Function[]{g1}, a -> f.apply((T1) a[0]));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> f) {
        return comp(new StreamCodec[]{c1, c2}, new Function[]{g1, g2}, a -> f.apply((T1) a[0], (T2) a[1]));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, Function3<T1, T2, T3, C> f) {
        return comp(new StreamCodec[]{c1, c2, c3}, new Function[]{g1, g2, g3}, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]));
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> f) {
        return comp(new StreamCodec[]{c1, c2, c3, c4}, new Function[]{g1, g2, g3, g4}, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            Function5<T1, T2, T3, T4, T5, C> f) {
        return comp(new StreamCodec[]{c1, c2, c3, c4, c5}, new Function[]{g1, g2, g3, g4, g5}, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6, Function6<T1, T2, T3, T4, T5, T6, C> f) {
        return comp(new StreamCodec[]{c1, c2, c3, c4, c5, c6}, new Function[]{g1, g2, g3, g4, g5, g6},
                a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
    }

    @FunctionalInterface
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }
}
