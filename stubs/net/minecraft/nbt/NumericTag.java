// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double) in one class.
package net.minecraft.nbt;

import java.io.*;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }

    static NumericTag read(int id, DataInput in) throws IOException {
        return new NumericTag(id, switch (id) {
            case TAG_BYTE -> in.readByte();
            case TAG_SHORT -> in.readShort();
            case TAG_INT -> in.readInt();
            case TAG_LONG -> in.readLong();
            case TAG_FLOAT -> in.readFloat();
            case TAG_DOUBLE -> in.readDouble();
            default -> throw new IOException("Unknown NBT tag id " + id);
        });
    }

    public Number value() { return value; }
    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
}
