// Stand-in for Minecraft's EditBox: typing appends, backspace deletes the last character.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, textColor = 0xE0E0E0;
    private boolean bordered = true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); this.font = font; }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; if (value.length() > maxLength) setValue(value); }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() { return value; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setTextColor(int color) { this.textColor = color; }

    @Override public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || !active) return false;
        // Text is always appended at the end, with no cursor or selection; a rejected character
        // still returns true, unlike Minecraft.
        if (c >= ' ' && c != 127 && c != '§' && value.length() < maxLength) setValue(value + c);
        return true;
    }

    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Only backspace (GLFW 259) is handled; Minecraft also handles arrows, delete and
        // shortcuts.
        if (!isFocused() || !active || key != 259) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        int x = getX(), y = getY();
        if (bordered) {
            g.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x, ty = bordered ? y + (height - 8) / 2 : y;
        if (!value.isEmpty()) g.drawString(font, value, tx, ty, textColor);
        else if (hint != null && !isFocused()) g.drawString(font, hint.getString(), tx, ty, 0xFF808080);
    }
}
