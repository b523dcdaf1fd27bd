/*
 * Top kit editor screen, with one row per group and its class count. A click opens that group's
 * detail screen and ✕ sends REMOVE_GROUP; "Добавить" sends ADD_GROUP with the typed name.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.client.ClientKitState;
import com.example.examplemod.network.c2s.C2SKitEditPacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket.GroupData;

import java.util.List;

/** Key =: the kit groups; add by name, ✕ removes, click opens the group. */
public class KitGroupListScreen extends KitBaseScreen {
    /**
     * Read from ClientKitState once, when the screen is built; later changes show only through
     * refresh.
     */
    private List<GroupData> groups = ClientKitState.getGroups();

    public KitGroupListScreen() { super("Группы китов"); }

    public void refresh(List<GroupData> groups) { this.groups = groups; }

    @Override
    protected void init() {
        super.init();
        button("Добавить", 174, 70, () -> withName(n -> edit(C2SKitEditPacket.Action.ADD_GROUP, null, null, null, null, n)));
    }

    @Override
    List<Row> rows() {
        return groups.stream().map(g -> new Row(g.name() + "  (классов: " + g.kits().size() + ")", COLOR_WHITE,
                () -> minecraft.setScreen(new KitGroupDetailScreen(g)),
                () -> edit(C2SKitEditPacket.Action.REMOVE_GROUP, g.id(), null, null, null, ""))).toList();
    }
}
