// Stand-in for Minecraft's NBT Tag, with the binary NBT format.
package net.minecraft.nbt;

import java.io.*;

public interface Tag {
    int TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;

    byte getId();

    void write(DataOutput out) throws IOException;

    Tag copy();

    /**
     * Reads with no size or depth limit, unlike Minecraft, whose loaders charge an NbtAccounter
     * quota and cap nesting depth.
     */
    static Tag read(int id, DataInput in) throws IOException {
        switch (id) {
            case TAG_STRING: return StringTag.valueOf(in.readUTF());
            case TAG_LIST: {
                byte type = in.readByte();
                ListTag l = new ListTag();
                for (int i = in.readInt(); i > 0; i--) l.add(read(type, in));
                return l;
            }
            case TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != TAG_END; ) { String k = in.readUTF(); c.put(k, read(t, in)); }
                return c;
            }
            case TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            default: return NumericTag.read(id, in);
        }
    }
}
