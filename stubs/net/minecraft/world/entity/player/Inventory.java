// Stand-in for Minecraft's Inventory (36 main, 4 armor, 1 offhand).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public int getContainerSize() { return 41; }

    public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) return l.get(slot);
            slot -= l.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) { l.set(slot, stack); return; }
            slot -= l.size();
        }
    }

    // Fills stacks of the same item up to 64 first, then empty main slots; the given stack shrinks by what fits.
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack s = items.get(i);
                // The limit is a fixed 64 and only items are compared, unlike Minecraft, which
                // uses each item's max stack size, matches components, and tries the selected
                // hotbar slot and the offhand first.
                int n = Math.min(stack.getCount(), 64 - s.getCount());
                if (pass == 0 && !s.isEmpty() && s.getItem() == stack.getItem()) s.setCount(s.getCount() + n);
                else if (pass == 1 && s.isEmpty()) items.set(i, new ItemStack(stack.getItem(), n));
                else continue;
                stack.setCount(stack.getCount() - n);
            }
        }
        return stack.getCount() < before;
    }

    public void clearContent() { compartments.forEach(l -> l.replaceAll(s -> ItemStack.EMPTY)); }

    public boolean isEmpty() { return compartments.stream().allMatch(l -> l.stream().allMatch(ItemStack::isEmpty)); }
}
