/*
 * Lets an operator name the point at a fixed block position, mark it as a lobby or a spawn, and
 * send name, position and type to the server in one packet. init lays out the name box and the
 * three buttons around a centred panel. render paints the panel and highlights the chosen type.
 * The Confirm button and the Enter key both lead to save. The chosen type lives in a field that
 * the two type buttons overwrite, so it survives a resize that re-runs init.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.matchmaking.MatchPoint;
import com.example.examplemod.network.c2s.C2SSavePointPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Names a new lobby or spawn point at pos; opened by the operator command point. */
public class PointSetupScreen extends Screen {

    private static final int W = 260, H = 110;
    private static final int COLOR_GRAY       = 0xFF888888;
    private static final int COLOR_SEL        = 0xFF3366AA;
    private static final int COLOR_UNSEL      = 0xFF444444;
    private static final int COLOR_BG         = 0xFF1A1A1A;
    private static final int COLOR_WHITE      = 0xFFFFFFFF;
    private static final int COLOR_NEAR_BLACK = 0xFF0D0D0D;

    private final BlockPos pos;
    private EditBox nameBox;
    private MatchPoint.Type selectedType = MatchPoint.Type.LOBBY;
    /**
     * Panel's left and top edges in screen pixels; init computes them and render reads them, so
     * render relies on init having run first.
     */
    private int lx, ty;

    public PointSetupScreen(BlockPos pos) {
        super(Component.literal("Настройка точки"));
        this.pos = pos;
    }

    @Override
    protected void init() {
        lx = (width - W) / 2;
        ty = (height - H) / 2;

        // init runs again when the window is resized, and the old box's text is carried into the
        // new box so a half-typed name is not lost.
        String typed = nameBox == null ? "" : nameBox.getValue();
        nameBox = new EditBox(font, lx + 10, ty + 24, W - 20, 18, Component.empty());
        nameBox.setMaxLength(32);
        nameBox.setHint(Component.literal("Название точки..."));
        nameBox.setBordered(false);
        nameBox.setTextColor(COLOR_WHITE);
        nameBox.setValue(typed);
        addRenderableWidget(nameBox);

        // Two equal buttons with a 5px gap: (260 - 25) / 2 = 117, so Lobby spans x+10 to x+127 and
        // Spawn spans x+132 to x+249.
        int half = (W - 25) / 2;
        addRenderableWidget(Button.builder(Component.literal("Лобби"), b -> selectedType = MatchPoint.Type.LOBBY)
                .bounds(lx + 10, ty + 52, half, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Спавн"), b -> selectedType = MatchPoint.Type.SPAWN)
                .bounds(lx + 15 + half, ty + 52, half, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Подтвердить"), b -> save())
                .bounds(lx + W / 2 - 55, ty + H - 26, 110, 18).build());

        setInitialFocus(nameBox);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_WHITE);
        g.drawString(font, "Точка: " + pos.getX() + " " + pos.getY() + " " + pos.getZ(), lx + 8, ty + 8, COLOR_GRAY, false);

        g.fill(lx + 8, ty + 22, lx + W - 8, ty + 44, COLOR_NEAR_BLACK);
        g.renderOutline(lx + 8, ty + 22, W - 16, 22, COLOR_GRAY);

        // The chosen type's button sits on a highlight one pixel larger on every side
        int half = (W - 25) / 2, by = ty + 52;
        // With half = 117 the Lobby highlight spans x+9 to x+128, around the button's x+10 to
        // x+127.
        g.fill(lx + 9, by - 1, lx + 11 + half, by + 19, selectedType == MatchPoint.Type.LOBBY ? COLOR_SEL : COLOR_UNSEL);
        g.fill(lx + 14 + half, by - 1, lx + 16 + half * 2, by + 19, selectedType == MatchPoint.Type.SPAWN ? COLOR_SEL : COLOR_UNSEL);

        super.render(g, mx, my, delta);
    }

    private void save() {
        String name = nameBox.getValue().trim();
        // A blank or all-space name sends nothing and leaves the screen open.
        if (name.isEmpty()) return;
        // The type travels as its ordinal, so the receiver must decode it by the same constant
        // order; reordering MatchPoint.Type changes which type an index names.
        PacketDistributor.sendToServer(new C2SSavePointPacket(pos, name, selectedType.ordinal()));
        onClose();
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Enter or keypad Enter confirms
        if (key == 257 || key == 335) { save(); return true; }
        return super.keyPressed(key, scan, mods);
    }

    @Override public boolean isPauseScreen() { return false; }
    /**
     * Left empty so the world behind is not dimmed; only the panel drawn in render appears.
     */
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float d) {}
}
