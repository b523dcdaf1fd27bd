/*
 * Shows a form for configuring the flag at the block position carried by an S2COpenFlagGui packet:
 * a name, a radius and one of two FlagType values, sent back to the server as a C2SSetupFlag for
 * the same position. The constructor chooses the starting type from the packet, and init builds
 * the widgets and stores the panel origin in lx and ty, which render reuses, so render depends on
 * init having run. The two type buttons only set selectedType, and render marks the chosen one by
 * filling a rectangle behind it. save is reached either from the confirm button or from Enter.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.flag.FlagType;
import com.example.examplemod.network.c2s.C2SSetupFlag;
import com.example.examplemod.network.s2c.S2COpenFlagGui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public class FlagSetupScreen extends Screen {

    private static final int W = 260, H = 150;
    private static final int COLOR_BG     = 0xFF1A1A1A;
    private static final int COLOR_BORDER = 0xFFFFFFFF;
    private static final int COLOR_WHITE  = 0xFFFFFFFF;
    private static final int COLOR_GRAY   = 0xFF888888;
    private static final int COLOR_SEL    = 0xFF3366AA;
    private static final int COLOR_UNSEL  = 0xFF444444;

    private final S2COpenFlagGui pkt;
    private EditBox nameBox;
    private EditBox radiusBox;
    private FlagType selectedType;
    private int lx, ty;

    public FlagSetupScreen(S2COpenFlagGui pkt) {
        super(Component.literal("Настройка флага"));
        this.pkt = pkt;
        // A type ordinal outside 0 to values().length - 1 falls back to CAPTURE_HOLD instead of
        // throwing an index exception.
        this.selectedType = pkt.typeOrdinal() >= 0 && pkt.typeOrdinal() < FlagType.values().length
                ? FlagType.values()[pkt.typeOrdinal()] : FlagType.CAPTURE_HOLD;
    }

    @Override
    protected void init() {
        lx = (width - W) / 2;
        ty = (height - H) / 2;

        // A re-init (a resize) keeps what was typed.
        String name   = nameBox == null ? pkt.name() : nameBox.getValue();
        // On the first init the radius box shows the packet's number as text.
        String radius = radiusBox == null ? String.valueOf(pkt.radius()) : radiusBox.getValue();

        // Name field
        nameBox = new EditBox(font, lx + 10, ty + 24, W - 20, 18, Component.empty());
        nameBox.setMaxLength(32);
        nameBox.setHint(Component.literal("Название флага..."));
        // The box has no border of its own; render draws a dark background and a gray outline
        // around it instead, and does the same for the radius box.
        nameBox.setBordered(false);
        nameBox.setTextColor(COLOR_WHITE);
        nameBox.setValue(name);
        addRenderableWidget(nameBox);

        // Radius field
        radiusBox = new EditBox(font, lx + 10, ty + 56, 60, 18, Component.empty());
        // Three characters limit the typed value to at most 999 or "-99"; save then clamps it into
        // range.
        radiusBox.setMaxLength(3);
        radiusBox.setBordered(false);
        radiusBox.setTextColor(COLOR_WHITE);
        radiusBox.setValue(radius);
        addRenderableWidget(radiusBox);

        // Type buttons
        int btnY = ty + 82;
        // Each button is (260 - 25) / 2 = 117 wide; the first spans lx+10 to lx+127 and the second
        // starts at lx+132, leaving a 5-pixel gap.
        addRenderableWidget(Button.builder(Component.literal(FlagType.CAPTURE_HOLD.displayName()), b -> selectedType = FlagType.CAPTURE_HOLD)
                .bounds(lx + 10, btnY, (W-25)/2, 18).build());
        addRenderableWidget(Button.builder(Component.literal(FlagType.CAPTURE_WIN.displayName()), b -> selectedType = FlagType.CAPTURE_WIN)
                .bounds(lx + 15 + (W-25)/2, btnY, (W-25)/2, 18).build());

        // Save button
        addRenderableWidget(Button.builder(Component.literal("Подтвердить"), b -> save())
                .bounds(lx + W/2 - 55, ty + H - 26, 110, 18).build());

        setInitialFocus(nameBox);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_BORDER);

        g.drawString(font, "Флаг: " + pkt.pos().getX() + " " + pkt.pos().getY() + " " + pkt.pos().getZ(),
                lx + 8, ty + 8, COLOR_GRAY, false);

        // Name field background
        g.fill(lx + 8, ty + 22, lx + W - 8, ty + 44, 0xFF0D0D0D);
        g.renderOutline(lx + 8, ty + 22, W - 16, 22, COLOR_GRAY);

        // Radius label
        g.drawString(font, "Радиус:", lx + 10, ty + 46, COLOR_GRAY, false);
        g.fill(lx + 8, ty + 54, lx + 74, ty + 76, 0xFF0D0D0D);
        g.renderOutline(lx + 8, ty + 54, 66, 22, COLOR_GRAY);

        // Type selection
        int half = (W - 25) / 2;
        int btnY = ty + 82;
        // Each highlight extends one pixel past its button on every side, for example lx+9 to
        // lx+128 around the first button at lx+10 to lx+127, so it shows as a colored border once
        // the buttons are drawn over it.
        g.fill(lx + 9, btnY - 1, lx + 11 + half, btnY + 19,
                selectedType == FlagType.CAPTURE_HOLD ? COLOR_SEL : COLOR_UNSEL);
        g.fill(lx + 14 + half, btnY - 1, lx + 16 + half * 2, btnY + 19,
                selectedType == FlagType.CAPTURE_WIN  ? COLOR_SEL : COLOR_UNSEL);

        // Widgets are drawn after the fills, which keeps the highlight rectangles behind the
        // buttons.
        super.render(g, mx, my, delta);
    }

    /**
     * save returns without a message and keeps the screen open if the name is blank or the radius
     * is not an integer. Otherwise the radius is clamped to 1..64, so "100" becomes 64, "0" or
     * "-5" becomes 1, and "abc" sends nothing.
     */
    private void save() {
        String name = nameBox.getValue().trim();
        if (name.isEmpty()) return;
        int radius;
        try { radius = Math.max(1, Math.min(64, Integer.parseInt(radiusBox.getValue().trim()))); }
        catch (NumberFormatException e) { return; }

        // The type travels as its ordinal, the same form the constructor reads, so the order of
        // the FlagType constants matters on both sides.
        PacketDistributor.sendToServer(new C2SSetupFlag(pkt.pos(), name, radius, selectedType.ordinal()));
        onClose();
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Enter and keypad Enter both submit, like the confirm button.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { save(); return true; }
        // Other keys go to Screen, which handles Escape and passes typing to the focused box.
        return super.keyPressed(key, scan, mods);
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float d) {}
}
