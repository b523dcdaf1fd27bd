/*
 * Defines an unbreakable, non-colliding pole block whose visuals are drawn by its block entity
 * renderer and whose settings live in a FlagBlockEntity. A right-click on the server checks
 * permission level 2, then reads the block entity's name, radius and type and sends them to that
 * player in a packet that opens the settings screen.
 */
package com.example.examplemod.flag;

import com.example.examplemod.network.s2c.S2COpenFlagGui;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class FlagBlock extends BaseEntityBlock {
    /**
     * BaseEntityBlock requires a codec; this one ignores any decoded properties and always builds
     * the block with the fixed properties from the constructor.
     */
    public static final MapCodec<FlagBlock> CODEC = simpleCodec(p -> new FlagBlock());

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public FlagBlock() {
        // A destroy time of -1 makes the block unbreakable by mining, the very high explosion
        // resistance stops explosions removing it, and it emits no light.
        super(BlockBehaviour.Properties.of()
                .noCollission()
                .noOcclusion()
                .strength(-1f, 3600000f)
                .lightLevel(s -> 0));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The outline and hit box is a 2x2 pixel column, 7 to 9 on X and Z, running the full block
        // height, so players must aim at the pole to use it.
        return Block.box(7, 0, 7, 9, 16, 9);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.empty();
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FlagBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success so the arm swings, while the server does the permission
        // check and sends the packet.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer sp) {
            // Only operators may open the flag settings
            if (!sp.hasPermissions(2)) {
                sp.sendSystemMessage(Component.literal("§cНет прав."));
                return InteractionResult.FAIL;
            }
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof FlagBlockEntity fb) {
                // The type is sent as its ordinal, so the client must decode it with the same
                // FlagType order.
                PacketDistributor.sendToPlayer(sp, new S2COpenFlagGui(pos, fb.getName(), fb.getRadius(), fb.getFlagType().ordinal()));
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.PASS;
    }
}
