// Stand-in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x, y;
    protected int width, height;
    protected Component message;
    public boolean active = true, visible = true;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public final void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) { if (visible) renderWidget(g, mouseX, mouseY, partialTick); }

    protected abstract void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    public void onClick(double mouseX, double mouseY) {}
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean charTyped(char codePoint, int modifiers) { return false; }

    /**
     * No click sound plays here, unlike Minecraft.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !active || !isMouseOver(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + width && my < y + height; }
    public void setFocused(boolean focused) { this.focused = focused; }
    public boolean isFocused() { return focused; }
    public int getX() { return x; }
    public int getY() { return y; }
    public void setMessage(Component message) { this.message = message; }
}
