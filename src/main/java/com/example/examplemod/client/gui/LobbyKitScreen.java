/*
 * Lets the player pick a kit class from a group and one object for each cell of that class.
 * Choosing a class resets choice to every cell's first object and rebuilds the widgets; a cell
 * button cycles through that cell's objects in place. "Готово" closes the screen after sending the
 * class id and a copy of choice in C2SSelectKitPacket; when the group has no classes it sends
 * nothing.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.c2s.C2SSelectKitPacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Lobby choice: a kit class on the left, one object per cell of it on the right (the first by default). */
public class LobbyKitScreen extends Screen {
    private static final int W = 320, H = 200, ROW = 22;
    private static final int COLOR_BG     = 0xFF1A1A1A;
    private static final int COLOR_WHITE  = 0xFFFFFFFF;
    private static final int COLOR_ORANGE = 0xFFFF8800;
    private static final int COLOR_GRAY   = 0xFF888888;

    private final S2CKitGroupsPacket.GroupData group;
    /**
     * −1 means the group has no classes; otherwise this is an index into group.kits().
     */
    private int kitIdx = -1;
    /** cell id → chosen object id */
    private final Map<UUID, UUID> choice = new HashMap<>();
    private int lx, ty;

    public LobbyKitScreen(S2CKitGroupsPacket.GroupData group) {
        super(Component.literal("Выбор комплекта"));
        this.group = group;
        // Preselects the first class, so choice is filled before init builds the cell buttons.
        if (!group.kits().isEmpty()) selectKit(0);
    }

    private void selectKit(int i) {
        kitIdx = i;
        choice.clear();
        // Cells without objects get no entry, so they are left out of the sent map and show "—".
        for (S2CKitGroupsPacket.CellData c : group.kits().get(i).cells())
            if (!c.objects().isEmpty()) choice.put(c.id(), c.objects().get(0).id());
    }

    @Override
    protected void init() {
        lx = (width - W) / 2;
        ty = (height - H) / 2;
        List<S2CKitGroupsPacket.KitData> kits = group.kits();
        for (int i = 0; i < kits.size(); i++) {
            int idx = i;
            // "» " marks the selected class, and a label is fixed when its button is made, so
            // changing class needs rebuildWidgets to update it.
            addRenderableWidget(Button.builder(Component.literal((i == kitIdx ? "» " : "") + kits.get(i).name()), b -> {
                selectKit(idx);
                // rebuildWidgets runs init again, which replaces the class and cell buttons for
                // the new selection.
                rebuildWidgets();
            }).bounds(lx + 8, ty + 28 + i * ROW, 100, 20).build());
        }
        if (kitIdx >= 0) {
            List<S2CKitGroupsPacket.CellData> cells = kits.get(kitIdx).cells();
            for (int i = 0; i < cells.size(); i++) {
                S2CKitGroupsPacket.CellData c = cells.get(i);
                Button b = Button.builder(Component.literal(objectName(c)), btn -> {
                    List<S2CKitGroupsPacket.ObjectData> objs = c.objects();
                    int cur = 0;
                    // Index of the current choice; it stays 0 when nothing matches.
                    for (int k = 0; k < objs.size(); k++) if (objs.get(k).id().equals(choice.get(c.id()))) cur = k;
                    // Wraps around: with 3 objects and the third chosen, (2 + 1) % 3 = 0 selects
                    // the first.
                    choice.put(c.id(), objs.get((cur + 1) % objs.size()).id());
                    btn.setMessage(Component.literal(objectName(c)));
                }).bounds(lx + 196, ty + 28 + i * ROW, 116, 20).build();
                // The button is disabled for cells with fewer than two objects, which also keeps
                // the % objs.size() above from seeing zero.
                b.active = c.objects().size() > 1;
                addRenderableWidget(b);
            }
        }
        addRenderableWidget(Button.builder(Component.literal("Готово"), b -> {
            if (kitIdx >= 0)
                PacketDistributor.sendToServer(new C2SSelectKitPacket(group.kits().get(kitIdx).id(), new HashMap<>(choice)));
            onClose();
        }).bounds(lx + W / 2 - 50, ty + H - 26, 100, 20).build());
    }

    private String objectName(S2CKitGroupsPacket.CellData c) {
        List<S2CKitGroupsPacket.ObjectData> objs = c.objects();
        for (int k = 0; k < objs.size(); k++)
            if (objs.get(k).id().equals(choice.get(c.id()))) return objs.get(k).name() + (objs.size() > 1 ? " (" + (k + 1) + "/" + objs.size() + ")" : "");
        // Shown when this cell has no chosen object.
        return "—";
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_WHITE);
        g.drawString(font, "Выбор комплекта: " + group.name(), lx + 8, ty + 6, COLOR_ORANGE, false);
        g.drawString(font, "Класс", lx + 8, ty + 18, COLOR_GRAY, false);
        g.drawString(font, "Ячейки", lx + 116, ty + 18, COLOR_GRAY, false);
        if (kitIdx < 0) g.drawString(font, "Нет классов", lx + 8, ty + 32, COLOR_GRAY, false);
        else {
            List<S2CKitGroupsPacket.CellData> cells = group.kits().get(kitIdx).cells();
            for (int i = 0; i < cells.size(); i++)
                g.drawString(font, cells.get(i).name(), lx + 116, ty + 34 + i * ROW, COLOR_WHITE, false);
        }
        super.render(g, mx, my, delta);
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float d) {}
}
