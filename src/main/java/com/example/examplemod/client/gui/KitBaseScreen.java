/*
 * Base panel for the kit editor screens. A subclass supplies rows() and adds bottom buttons
 * through button(); those buttons read the typed name through withName and send changes with edit.
 * Rendering and clicks both call rows() afresh and share the scroll clamp in start(), so the rows
 * drawn and the rows hit agree. A subclass's init must call super.init() first, because it sets lx
 * and ty, which button() needs, and creates the name field.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.c2s.C2SKitEditPacket;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shared panel of the three kit editor screens: a scrollable list of rows (click = open/select,
 * ✕ at the right = remove) and a name field at the bottom. Rows are rebuilt from the screen's data
 * on every frame and click, so refresh() only swaps data and the typed name stays.
 */
abstract class KitBaseScreen extends Screen {
    /**
     * The panel is 360 by 240 px; rows start 20 px below its top, and the bottom 30 px hold the
     * name field and the buttons.
     */
    static final int W = 360, H = 240, TOP = 20, ROW = 14, BOTTOM = 30;
    /**
     * (240 − 20 − 30 − 4) / 14 = 186 / 14, which integer division makes 13 rows shown at once.
     */
    static final int VISIBLE = (H - TOP - BOTTOM - 4) / ROW;
    static final int COLOR_WHITE              = 0xFFFFFFFF;
    static final int COLOR_GRAY               = 0xFF888888;
    static final int COLOR_ORANGE             = 0xFFFF8800;
    static final int COLOR_RED                = 0xFFDD2222;
    private static final int COLOR_BG         = 0xFF1A1A1A;
    private static final int COLOR_DIVIDER    = 0xFF444444;
    private static final int COLOR_NEAR_BLACK = 0xFF0D0D0D;
    private static final int COLOR_SEL        = 0xFF223344;

    /**
     * open runs on a click anywhere in the row; remove runs on a click in the rightmost 22 px,
     * where ✕ is drawn.
     */
    record Row(String text, int color, Runnable open, Runnable remove) {}

    /**
     * Top-left corner of the panel, set in init; subclasses use it to place their text.
     */
    int lx, ty;
    /**
     * Persists across init calls; it is clamped on each scroll and again through start().
     */
    private int scroll;
    private EditBox box;

    KitBaseScreen(String title) { super(Component.literal(title)); }

    abstract List<Row> rows();

    @Override
    protected void init() {
        lx = (width - W) / 2;
        ty = (height - H) / 2;
        // init runs again on a resize, so the typed text is copied from the old field into the new
        // one.
        String typed = box == null ? "" : box.getValue();
        box = new EditBox(font, lx + 10, ty + H - 22, 156, 12, Component.empty());
        box.setBordered(false);
        box.setTextColor(COLOR_WHITE);
        box.setMaxLength(32);
        box.setHint(Component.literal("Название..."));
        box.setValue(typed);
        addRenderableWidget(box);
        setInitialFocus(box);
        addRenderableWidget(Button.builder(Component.literal("✕"), b -> onClose())
                .bounds(lx + W - 22, ty + 2, 18, 14).build());
    }

    /** A bottom-row button at x (relative to the panel). */
    Button button(String text, int x, int w, Runnable action) {
        // The button sits 26 px above the panel bottom, inside the bottom strip; it depends on lx
        // and ty, so it works only after init has set them.
        Button b = Button.builder(Component.literal(text), btn -> action.run()).bounds(lx + x, ty + H - 26, w, 20).build();
        addRenderableWidget(b);
        return b;
    }

    /** Passes the typed name on (blank names are ignored) and clears the field. */
    void withName(Consumer<String> use) {
        String n = box.getValue().trim();
        if (n.isEmpty()) return;
        use.accept(n);
        // The field is cleared only when a name was actually passed on.
        box.setValue("");
    }

    /**
     * Null ids become empty Optionals, so callers pass null for levels that do not apply to the
     * action.
     */
    static void edit(C2SKitEditPacket.Action a, UUID group, UUID kit, UUID cell, UUID object, String name) {
        PacketDistributor.sendToServer(new C2SKitEditPacket(a, Optional.ofNullable(group), Optional.ofNullable(kit),
                Optional.ofNullable(cell), Optional.ofNullable(object), name));
    }

    /**
     * Index of the first shown row: scroll clamped to 0..size−VISIBLE. With 20 rows and scroll 10
     * it gives min(10, 7) = 7; with 5 rows it gives max(0, −8) = 0.
     */
    private int start(int size) { return Math.max(0, Math.min(scroll, size - VISIBLE)); }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_WHITE);
        g.fill(lx, ty + H - BOTTOM, lx + W, ty + H - BOTTOM + 1, COLOR_DIVIDER);
        g.drawString(font, title.getString(), lx + 8, ty + 6, COLOR_ORANGE, false);
        // Dark box behind the borderless EditBox that init places at lx+10, ty+H−22.
        g.fill(lx + 8, ty + H - 24, lx + 168, ty + H - 8, COLOR_NEAR_BLACK);
        g.renderOutline(lx + 8, ty + H - 24, 160, 16, COLOR_GRAY);

        List<Row> rows = rows();
        int start = start(rows.size());
        for (int i = start; i < Math.min(rows.size(), start + VISIBLE); i++) {
            Row r = rows.get(i);
            int ry = ty + TOP + (i - start) * ROW;
            boolean hov = mx >= lx + 4 && mx < lx + W - 4 && my >= ry && my < ry + ROW;
            if (hov) g.fill(lx + 4, ry, lx + W - 4, ry + ROW, COLOR_SEL);
            String s = r.text;
            while (font.width(s) > W - 40) s = s.substring(0, s.length() - 2) + "…";
            g.drawString(font, s, lx + 10, ry + 3, r.color, false);
            // The ✕ turns red only while the cursor is in the same 22 px remove zone that
            // mouseClicked uses.
            g.drawString(font, "✕", lx + W - 18, ry + 3, hov && mx >= lx + W - 22 ? COLOR_RED : COLOR_GRAY, false);
        }
        if (rows.isEmpty()) g.drawCenteredString(font, "Список пуст", lx + W / 2, ty + H / 2 - 10, COLOR_GRAY);
        super.render(g, mx, my, delta);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        List<Row> rows = rows();
        // Row under the cursor: the offset below TOP divided by ROW and floored, plus the first
        // shown row. For example, 30 px below TOP gives floor(30/14) = 2, so start + 2.
        int i = start(rows.size()) + (int) Math.floor((my - ty - TOP) / ROW);
        // Only a left click inside the row band hits a row. The my >= ty + TOP test keeps i from
        // going negative, and the upper bound limits it to a visible, existing row.
        if (btn == 0 && mx >= lx + 4 && mx < lx + W - 4 && my >= ty + TOP
                && i < Math.min(rows.size(), start(rows.size()) + VISIBLE)) {
            Row r = rows.get(i);
            (mx >= lx + W - 22 ? r.remove : r.open).run();
            return true;
        }
        boolean r = super.mouseClicked(mx, my, btn);
        // A clicked button would keep the focus; give it back to the field so typing goes on.
        if (getFocused() instanceof Button) setFocused(box);
        return r;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // A positive sy (scrolling up) lowers scroll. min applies the upper bound first and max
        // the lower, so when the rows are fewer than VISIBLE the result is 0.
        scroll = (int) Math.max(0, Math.min(rows().size() - VISIBLE, scroll - sy));
        return true;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float d) {}

    @Override
    public boolean isPauseScreen() { return false; }
}
