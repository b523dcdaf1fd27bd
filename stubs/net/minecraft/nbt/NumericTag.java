// Stand-in for Minecraft's numeric NBT tags (byte, int) in one class.
package net.minecraft.nbt;

import java.io.*;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }

    static NumericTag read(int id, DataInput in) throws IOException {
        return new NumericTag(id, switch (id) {
            case TAG_BYTE -> in.readByte();
            case TAG_INT -> in.readInt();
            // Only byte and int are read; Minecraft also has short, long, float and double tags.
            default -> throw new IOException("Unknown NBT tag id " + id);
        });
    }

    public Number value() { return value; }
    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            default -> out.writeInt(value.intValue());
        }
    }
}
