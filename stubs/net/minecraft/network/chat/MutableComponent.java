// Stand-in for Minecraft's MutableComponent (plain text).
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private String text;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent append(String s) { text += s; return this; }
    public MutableComponent append(Component c) { return append(c.getString()); }
    @Override public String getString() { return text; }
}
