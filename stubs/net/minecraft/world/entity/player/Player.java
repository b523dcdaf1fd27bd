// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();

    protected Player(Level level, UUID uuid, String name) { super(level, uuid, name); }

    public Inventory getInventory() { return inventory; }
}
