// Stand-in for Minecraft's Font: 6 px a character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.replaceAll("§.", "").length() * 6; }
}
