// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.function.Function;
import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);

    public Block(Properties properties) { super(properties); }

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return new MapCodec<>(); }

    /**
     * Ignores the coordinates, unlike Minecraft, which builds a box from them in sixteenths of a
     * block.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) { return new VoxelShape(); }

    @Override protected MapCodec<? extends Block> codec() { return simpleCodec(Block::new); }

    public final BlockState defaultBlockState() { return defaultState; }
}
