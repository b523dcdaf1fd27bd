/*
 * Edits one kit class of a group. rows() lists each cell, then that cell's objects indented with
 * their item names, and a click on either kind of row selects the cell. The bottom buttons send
 * ADD_CELL with the typed name, and ADD_OBJECT for the selected cell; ✕ on a row sends REMOVE_CELL
 * or REMOVE_OBJECT. refresh swaps in new kit data. "Назад" reopens the group detail screen from
 * ClientKitState, or the group list if the group is gone.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.client.ClientKitState;
import com.example.examplemod.network.c2s.C2SKitEditPacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket.CellData;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket.GroupData;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket.KitData;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket.ObjectData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;

/**
 * One kit class: its cells and each cell's objects with their items. Clicking a cell (or one of
 * its objects) selects it; "+ Объект" then stores the editor's current inventory under the name.
 */
public class KitClassEditorScreen extends KitBaseScreen {
    private final UUID groupId;
    private KitData kit;
    /**
     * Persists across refreshes and can point to a cell that no longer exists; render checks it
     * against the current cells.
     */
    private UUID selectedCell;
    private Button addObject;

    public KitClassEditorScreen(UUID groupId, KitData kit) {
        super("Класс: " + kit.name());
        this.groupId = groupId;
        this.kit = kit;
    }

    public UUID getGroupId() { return groupId; }
    public UUID getKitId() { return kit.id(); }

    /**
     * Only the kit is replaced and selectedCell stays, so a selection lasts through a refresh
     * while its cell still exists.
     */
    public void refresh(GroupData group, KitData kit) { this.kit = kit; }

    @Override
    protected void init() {
        super.init();
        button("+ Ячейка", 174, 60, () -> withName(n -> edit(C2SKitEditPacket.Action.ADD_CELL, groupId, kit.id(), null, null, n)));
        // Kept in a field so render can enable it only while a cell is selected.
        addObject = button("+ Объект", 238, 60,
                () -> withName(n -> edit(C2SKitEditPacket.Action.ADD_OBJECT, groupId, kit.id(), selectedCell, null, n)));
        button("Назад", W - 58, 50, () -> {
            GroupData g = ClientKitState.findGroup(groupId);
            minecraft.setScreen(g == null ? new KitGroupListScreen() : new KitGroupDetailScreen(g));
        });
    }

    @Override
    List<Row> rows() {
        List<Row> rows = new ArrayList<>();
        for (CellData c : kit.cells()) {
            boolean sel = c.id().equals(selectedCell);
            // The cell row and all of its object rows share this one select action.
            Runnable select = () -> selectedCell = c.id();
            rows.add(new Row((sel ? "▶ " : "■ ") + c.name(), sel ? COLOR_ORANGE : COLOR_WHITE, select,
                    () -> edit(C2SKitEditPacket.Action.REMOVE_CELL, groupId, kit.id(), c.id(), null, "")));
            for (ObjectData o : c.objects())
                rows.add(new Row("    • " + o.name() + ": " + (o.items().isEmpty() ? "пусто" : String.join(", ", o.items())),
                        COLOR_GRAY, select, () -> edit(C2SKitEditPacket.Action.REMOVE_OBJECT, groupId, kit.id(), c.id(), o.id(), "")));
        }
        return rows;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // Recomputed every frame: the button is active only while selectedCell names a cell of the
        // current kit, so removing the selected cell disables it.
        addObject.active = kit.cells().stream().anyMatch(c -> c.id().equals(selectedCell));
        super.render(g, mx, my, delta);
        // The hint shows when cells exist but none is selected.
        if (!addObject.active && !kit.cells().isEmpty())
            g.drawString(font, "Выберите ячейку", lx + W - 30 - font.width("Выберите ячейку"), ty + 6, COLOR_GRAY, false);
    }
}
