// Stand-in for Minecraft's InventoryMenu (no client copy to sync).
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void sendAllDataToRemote() {}
}
