// Stand-in for Minecraft's Items: only air; the stand-in has no vanilla item list.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
}
