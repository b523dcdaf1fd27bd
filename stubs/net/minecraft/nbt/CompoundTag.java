// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * A null value is stored here; Minecraft's put throws on a null value.
     */
    public Tag put(String key, Tag value) { return tags.put(key, value); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putInt(String key, int v) { put(key, new NumericTag(TAG_INT, v)); }
    public void putBoolean(String key, boolean v) { put(key, new NumericTag(TAG_BYTE, (byte) (v ? 1 : 0))); }

    public void putUUID(String key, UUID v) {
        long m = v.getMostSignificantBits(), l = v.getLeastSignificantBits();
        put(key, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }
    public int getInt(String key) { return num(key).intValue(); }
    public boolean getBoolean(String key) { return num(key).byteValue() != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4; }

    public UUID getUUID(String key) {
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.put(k, v.copy())); return c; }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }
}
