// Stand-in for Minecraft's CommandSourceStack (a player or the console).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean hasPermission(int level) { return player == null || player.hasPermissions(level); }
    public MinecraftServer getServer() { return server; }

    public void sendFailure(Component message) {
        // Without a player the failure prints as a [server] line; Minecraft's console source logs
        // it instead.
        if (player != null) player.sendSystemMessage(message); else Main.say("[server] " + message.getString());
    }
}
