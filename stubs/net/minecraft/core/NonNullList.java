// Stand-in for Minecraft's NonNullList.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;

    private NonNullList(Object[] items) { this.items = items; }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] a = new Object[size];
        Arrays.fill(a, Objects.requireNonNull(fill));
        return new NonNullList<>(a);
    }

    @SuppressWarnings("unchecked") @Override public E get(int i) { return (E) items[i]; }
    @Override public E set(int i, E e) { E old = get(i); items[i] = Objects.requireNonNull(e); return old; }
    @Override public int size() { return items.length; }
}
