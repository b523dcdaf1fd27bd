// Stand-in for Minecraft's GuiGraphics: draws into a BufferedImage with java.awt and records every string.
package net.minecraft.client.gui;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private final BufferedImage image;
    public final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    // Every string drawn: x, y and text, for the launcher's look.
    public final List<String> strings = new ArrayList<>();

    public GuiGraphics(BufferedImage image) { this.image = image; this.g = image.createGraphics(); g.setFont(AWT_FONT); }

    public int guiWidth() { return image.getWidth(); }
    public int guiHeight() { return image.getHeight(); }
    public PoseStack pose() { return pose; }
    /**
     * Empty, because nothing is batched here.
     */
    public void flush() {}

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Ignores dropShadow and strips § codes instead of applying them, unlike Minecraft; every call
     * is also recorded in strings.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        text = text.replaceAll("§.", "");
        strings.add(x + "," + y + " \"" + text + "\"");
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        g.drawString(text, x, y + 8);
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
}
