// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    /**
     * Any tag type is accepted; Minecraft's ListTag throws when the type differs from the list's
     * elements.
     */
    @Override public void add(int i, Tag t) { list.add(i, t); }

    public CompoundTag getCompound(int i) { return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String getString(int i) { return i < size() && get(i) instanceof StringTag s ? s.getAsString() : ""; }
    public int getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
    @Override public byte getId() { return TAG_LIST; }

    @Override public Tag copy() { ListTag l = new ListTag(); for (Tag t : list) l.add(t.copy()); return l; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
}
