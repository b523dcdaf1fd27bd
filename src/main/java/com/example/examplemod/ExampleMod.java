/*
 * Mod entry point that puts the flag block, its block item and its block entity type into deferred
 * registers. The constructor attaches those registers to the mod event bus and registers the
 * common config and the packet handler. On the client only, it also adds key mapping registration.
 * The holders resolve only after the registry events fire, so get() on them must wait until then.
 */
package com.example.examplemod;

import com.example.examplemod.client.ClientEventHandler;
import com.example.examplemod.flag.FlagBlock;
import com.example.examplemod.flag.FlagBlockEntity;
import com.example.examplemod.network.PacketHandler;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "examplemod";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * Block, item and block entity type all use the name "flag"; they live in separate registries,
     * so the names do not clash.
     */
    public static final DeferredHolder<Block, FlagBlock> FLAG_BLOCK = BLOCKS.register("flag", FlagBlock::new);
    /**
     * The supplier calls FLAG_BLOCK.get(), which works because items are registered after blocks.
     */
    public static final DeferredHolder<Item, BlockItem> FLAG_ITEM =
            ITEMS.register("flag", () -> new BlockItem(FLAG_BLOCK.get(), new Item.Properties()));
    /**
     * The block entity type accepts only the flag block; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FlagBlockEntity>> FLAG_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("flag",
                    () -> BlockEntityType.Builder.of(FlagBlockEntity::new, FLAG_BLOCK.get()).build(null));

    public ExampleMod(IEventBus modEventBus, ModContainer container) {
        // Each register must join the bus here in the constructor, before the registry events
        // fire, or its entries are never created.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modEventBus.addListener(PacketHandler::register);
        // Key mappings are a mod-bus event; ClientEventHandler's method carries no @SubscribeEvent.
        if (FMLEnvironment.dist.isClient()) {
            // ClientEventHandler is referenced only inside this client check, which keeps a
            // dedicated server from loading client-only code.
            modEventBus.addListener(ClientEventHandler::onRegisterKeyMappings);
        }
    }
}
