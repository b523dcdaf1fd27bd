// Stand-in for Minecraft's Level: blocks and block entities in maps.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public final boolean isClientSide;
    public final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public MinecraftServer getServer() { return null; }

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Always returns true and sends no updates, unlike Minecraft, which returns false when nothing
     * changed and notifies neighbours and clients.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
        if (state.getBlock() == Blocks.AIR) blocks.remove(pos); else blocks.put(pos, state);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.onLoad();
    }
}
