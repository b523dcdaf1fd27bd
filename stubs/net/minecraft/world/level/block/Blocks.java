// Stand-in for Minecraft's Blocks: only air; the stand-in has no vanilla block list.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
}
