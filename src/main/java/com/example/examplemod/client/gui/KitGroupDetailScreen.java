/*
 * Lists one group's kit classes with their cell counts. A click opens KitClassEditorScreen for
 * that kit and ✕ sends REMOVE_KIT; "Добавить" sends ADD_KIT with the typed name and "Назад"
 * returns to the group list. refresh swaps in new group data and leaves the typed name as it was.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.c2s.C2SKitEditPacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket.GroupData;

import java.util.List;
import java.util.UUID;

/** The kit classes of one group; add by name, ✕ removes, click opens the class editor. */
public class KitGroupDetailScreen extends KitBaseScreen {
    private GroupData group;

    public KitGroupDetailScreen(GroupData group) {
        super("Группа: " + group.name());
        this.group = group;
    }

    public UUID getGroupId() { return group.id(); }

    public void refresh(GroupData group) { this.group = group; }

    @Override
    protected void init() {
        super.init();
        button("Добавить", 174, 70, () -> withName(n -> edit(C2SKitEditPacket.Action.ADD_KIT, group.id(), null, null, null, n)));
        button("Назад", W - 58, 50, () -> minecraft.setScreen(new KitGroupListScreen()));
    }

    @Override
    List<Row> rows() {
        return group.kits().stream().map(k -> new Row(k.name() + "  (ячеек: " + k.cells().size() + ")", COLOR_WHITE,
                () -> minecraft.setScreen(new KitClassEditorScreen(group.id(), k)),
                () -> edit(C2SKitEditPacket.Action.REMOVE_KIT, group.id(), k.id(), null, null, ""))).toList();
    }
}
