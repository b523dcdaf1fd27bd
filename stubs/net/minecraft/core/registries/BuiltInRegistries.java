// Stand-in for Minecraft's BuiltInRegistries: no vanilla content but air.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>();

    static {
        // Only air is registered; Minecraft registers every vanilla block and item here.
        Registry.register(BLOCK, ResourceLocation.parse("air"), Blocks.AIR);
        Registry.register(ITEM, ResourceLocation.parse("air"), Items.AIR);
    }
}
