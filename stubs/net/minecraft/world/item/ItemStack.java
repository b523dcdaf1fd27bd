// Stand-in for Minecraft's ItemStack (item and count, no components).
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }
    /**
     * Gives the registry path as plain text, unlike Minecraft, which gives a custom name or the
     * item's translated name.
     */
    public Component getHoverName() { return Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).getPath()); }

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        return tag;
    }

    // An unknown id gets a plain Item registered on demand: the stand-in has no vanilla item list.
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (!tag.contains("id")) return EMPTY;
        ResourceLocation id = ResourceLocation.parse(tag.getString("id"));
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) item = Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
        return new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
    }
}
