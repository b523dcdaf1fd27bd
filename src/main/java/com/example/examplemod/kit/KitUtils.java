package com.example.examplemod.kit;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Hands stored kit items to players.
 */
public class KitUtils {
    /** Gives copies, so the stacks stored in the kit are never handed out or changed. */
    public static void giveItems(ServerPlayer player, List<ItemStack> items) {
        for (ItemStack stack : items) {
            // Empty stacks are skipped; each given stack is a fresh copy.
            if (!stack.isEmpty()) player.getInventory().add(stack.copy());
        }
    }
}
