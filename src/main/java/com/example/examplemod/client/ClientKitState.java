/*
 * Holds the kit groups from the last S2CKitGroupsPacket for the kit screens to read and to look up
 * by id; each update replaces the whole list.
 */
package com.example.examplemod.client;

import com.example.examplemod.network.s2c.S2CKitGroupsPacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket.GroupData;

import java.util.List;
import java.util.UUID;

/** The client's copy of the last S2CKitGroupsPacket. */
public class ClientKitState {
    private static List<GroupData> groups = List.of();

    public static void update(S2CKitGroupsPacket pkt) { groups = pkt.groups(); }

    public static List<GroupData> getGroups() { return groups; }

    public static GroupData findGroup(UUID id) {
        // Linear scan that returns null when no group has the id, for example after that group was
        // removed.
        return groups.stream().filter(g -> g.id().equals(id)).findFirst().orElse(null);
    }
}
