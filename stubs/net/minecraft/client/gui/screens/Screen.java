// Stand-in for Minecraft's Screen: widgets take clicks, keys and typed text.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    public void resize(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }

    protected void rebuildWidgets() { clearWidgets(); setFocused(null); init(); }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (AbstractWidget w : new ArrayList<>(widgets)) w.render(g, mouseX, mouseY, partialTick);
    }

    /**
     * A flat translucent fill, unlike Minecraft's blurred or gradient background.
     */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { g.fill(0, 0, width, height, 0x80101010); }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { widgets.add(widget); return widget; }

    protected void clearWidgets() { widgets.clear(); }

    protected void setInitialFocus(AbstractWidget listener) { setFocused(listener); }

    public void setFocused(AbstractWidget listener) {
        if (focused != null) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    public AbstractWidget getFocused() { return focused; }

    /**
     * Only Escape (GLFW 256) is handled here; Minecraft's Tab and arrow focus navigation is
     * absent.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : new ArrayList<>(widgets)) {
            if (w.mouseClicked(mouseX, mouseY, button)) {
                if (widgets.contains(w)) setFocused(w);
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }
    public boolean isPauseScreen() { return true; }
    public void tick() {}
    public void removed() {}
}
