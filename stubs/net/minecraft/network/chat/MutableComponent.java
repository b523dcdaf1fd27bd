// Stand-in for Minecraft's MutableComponent (plain text).
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private String text;

    MutableComponent(String text) { this.text = text; }

    @Override public String getString() { return text; }
}
