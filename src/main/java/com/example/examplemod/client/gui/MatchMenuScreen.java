/*
 * Shows a fixed 320×210 panel listing match entries from the server, with buttons that request
 * creating or editing a match and a close button. A left click selects a row by its index in the
 * screen's own copy of the list, and a second click on the same row within 400 ms sends a start
 * request and closes the screen. render, mouseClicked and mouseScrolled each recompute the same
 * row geometry from the constants and the clamped scroll offset, so drawn rows and clickable rows
 * line up.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.c2s.C2SRequestCreateMatch;
import com.example.examplemod.network.c2s.C2SStartMatch;
import com.example.examplemod.network.s2c.S2CMatchMenuData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class MatchMenuScreen extends Screen {

    private static final int W = 320, H = 210;
    /**
     * The list starts 14 px below the panel top, and each row takes 32 px (30 drawn plus a 2 px
     * gap). The bottom 36 px are kept for the buttons.
     */
    private static final int LIST_TOP = 14, LIST_ROW = 32, LIST_BOTTOM_PAD = 36;

    //  Цвета
    private static final int COLOR_BG          = 0xFF1A1A1A;
    private static final int COLOR_BORDER      = 0xFFFFFFFF;
    private static final int COLOR_WHITE       = 0xFFFFFFFF;
    private static final int COLOR_GRAY        = 0xFF888888;
    private static final int COLOR_SEL         = 0xFF223344;
    private static final int COLOR_ORANGE      = 0xFFFF8800;
    private static final int COLOR_GREEN       = 0xFF22CC44;

    private List<S2CMatchMenuData.Entry> entries;
    /**
     * Index into entries of the highlighted row, or -1 when nothing is selected; the edit button
     * reads it too.
     */
    private int selectedIdx = -1;
    /**
     * Time in milliseconds and row index of the previous left click, used only to detect a double
     * click.
     */
    private long lastClickTime = 0;
    private int lastClickIdx = -1;
    /**
     * Requested first visible row; it is clamped again against the current list size before each
     * use.
     */
    private int scroll = 0;

    private int lx, ty;

    public MatchMenuScreen(List<S2CMatchMenuData.Entry> entries) {
        super(Component.literal("Матчи"));
        // The list is copied, so later changes to the caller's list do not alter what this screen
        // shows.
        this.entries = new ArrayList<>(entries);
    }

    /** Обновить список матчей и сбросить выбор */
    public void refresh(List<S2CMatchMenuData.Entry> newEntries) {
        // The selection is cleared because the old index may point at a different match or past
        // the end of the new list; scroll is re-clamped on the next render.
        this.entries = new ArrayList<>(newEntries);
        this.selectedIdx = -1;
    }

    @Override
    protected void init() {
        // Minecraft calls init on open and again on resize, so the panel is recentered each time;
        // e.g. a screen 854 wide and 480 tall gives lx = 267, ty = 135.
        lx = (width - W) / 2;
        ty = (height - H) / 2;

        // Кнопка "Создать матч"
        addRenderableWidget(Button.builder(Component.literal("Создать матч"), b ->
                        PacketDistributor.sendToServer(new C2SRequestCreateMatch(Optional.empty())))
                .bounds(lx + 8, ty + H - 28, 120, 20).build());

        // Кнопка "Редактировать" (ничего не делает, если матч не выбран)
        addRenderableWidget(Button.builder(Component.literal("Редактировать"), b -> {
                            // Covers both -1 (no selection) and an index past the end of the list.
                            if (selectedIdx >= 0 && selectedIdx < entries.size())
                                PacketDistributor.sendToServer(
                                        new C2SRequestCreateMatch(Optional.of(entries.get(selectedIdx).id())));
                        })
                .bounds(lx + 136, ty + H - 28, 120, 20).build());

        // Крестик (✕)
        addRenderableWidget(Button.builder(Component.literal("✕"), b -> onClose())
                .bounds(lx + W - 22, ty + 2, 18, 14).build());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // Фон
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_BORDER);

        // Разделитель над кнопками
        g.fill(lx, ty + H - LIST_BOTTOM_PAD + 2, lx + W, ty + H - LIST_BOTTOM_PAD + 3, 0xFF444444);

        // Заголовок
        g.drawString(font, "Список матчей", lx + 8, ty + 4, COLOR_ORANGE, false);

        // Список матчей
        int listH = H - LIST_TOP - LIST_BOTTOM_PAD - 4;
        // With H = 210 the list area is 210 − 14 − 36 − 4 = 156 px, so 156 / 32 = 4 rows fit.
        int visibleRows = listH / LIST_ROW;
        // Clamps scroll to [0, size − visibleRows]; e.g. 10 entries and scroll 8 give start =
        // min(8, 6) = 6, showing rows 6 to 9.
        int start = Math.max(0, Math.min(scroll, Math.max(0, entries.size() - visibleRows)));

        for (int i = start; i < Math.min(start + visibleRows, entries.size()); i++) {
            S2CMatchMenuData.Entry e = entries.get(i);
            int rx = lx + 4, ry = ty + LIST_TOP + (i - start) * LIST_ROW, rw = W - 8;

            // Фон строки
            if (i == selectedIdx) {
                g.fill(rx, ry, rx + rw, ry + LIST_ROW - 2, COLOR_SEL);
            }
            g.renderOutline(rx, ry, rw, LIST_ROW - 2, i == selectedIdx ? COLOR_ORANGE : 0xFF333333);

            // Название
            g.drawString(font, e.name(), rx + 6, ry + 4, COLOR_WHITE, false);

            // Описание (серый)
            g.drawString(font, e.description(), rx + 6, ry + 14, COLOR_GRAY, false);

            // Координаты лобби (зелёный, справа)
            g.drawString(font, "♦ " + e.lobbyCoords(), rx + rw - 100, ry + 4, COLOR_GREEN, false);
        }

        if (entries.isEmpty()) {
            g.drawCenteredString(font, "Нет матчей. Создайте первый!",
                    lx + W / 2, ty + H / 2 - 10, COLOR_GRAY);
        }

        // Called last so the buttons draw over the panel.
        super.render(g, mx, my, delta);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Only the left button (0) selects or starts; other buttons go straight to the default
        // handling.
        if (btn == 0) {
            int listH = H - LIST_TOP - LIST_BOTTOM_PAD - 4;
            int visibleRows = listH / LIST_ROW;
            int start = Math.max(0, Math.min(scroll, Math.max(0, entries.size() - visibleRows)));
            for (int i = start; i < Math.min(start + visibleRows, entries.size()); i++) {
                int ry = ty + LIST_TOP + (i - start) * LIST_ROW;
                // Same rectangle as the rows drawn in render, inclusive on both edges.
                if (mx >= lx + 4 && mx <= lx + W - 4 && my >= ry && my <= ry + LIST_ROW - 2) {
                    long now = System.currentTimeMillis();
                    // The first click of a pair falls through to the selection below, so a double
                    // click also selects the row.
                    if (i == lastClickIdx && now - lastClickTime < 400) {
                        // Двойной клик — запустить матч
                        PacketDistributor.sendToServer(new C2SStartMatch(entries.get(i).id()));
                        onClose();
                        return true;
                    }
                    selectedIdx = i;
                    lastClickIdx = i;
                    lastClickTime = now;
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, btn);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        int listH = H - LIST_TOP - LIST_BOTTOM_PAD - 4;
        int visibleRows = listH / LIST_ROW;
        // sy is positive when scrolling up, so subtracting it moves toward the top; e.g. 6 entries
        // and 4 visible rows allow offsets 0 to 2.
        scroll = (int) Math.max(0, Math.min(Math.max(0, entries.size() - visibleRows), scroll - sy));
        return true;
    }

    @Override public boolean isPauseScreen() { return false; }

    // Не блокируем фон
    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float d) {}
}
