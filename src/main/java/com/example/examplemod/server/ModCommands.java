/*
 * Registers two commands for permission level 2 and above when the command tree is built. Each
 * command sends one payload to the calling player so that the client opens a screen.
 */
package com.example.examplemod.server;

import com.example.examplemod.network.s2c.S2CMatchMenuData;
import com.example.examplemod.network.s2c.S2COpenPointGui;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Operator commands: "point" opens the point editor at the player's feet, "match" the match menu.
 */
@EventBusSubscriber(modid = "examplemod")
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Sources below level 2 do not see the command, so the tests show them getting "Unknown or
        // incomplete command" rather than a refusal.
        event.getDispatcher().register(Commands.literal("point")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> {
                    // Throws a command failure when the source is not a player, for example the
                    // server console.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    // blockPosition is the block the player stands in, and it becomes the new
                    // point's position.
                    PacketDistributor.sendToPlayer(player, new S2COpenPointGui(player.blockPosition()));
                    return 1;
                }));
        event.getDispatcher().register(Commands.literal("match")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> {
                    // The menu data is built at the moment the command runs, so it reflects the
                    // current definitions.
                    PacketDistributor.sendToPlayer(ctx.getSource().getPlayerOrException(), S2CMatchMenuData.build());
                    return 1;
                }));
    }
}
