// Stand-in for Minecraft's ServerPlayer: chat and moves go to the launcher's output.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public int permissionLevel;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) { super(level, uuid, name); this.server = server; }

    /**
     * Compares a plain field that starts at 0, unlike Minecraft, which takes the level from the
     * server's operator list.
     */
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public void disconnect() { disconnected = true; }
    public boolean hasDisconnected() { return disconnected; }
    @Override public MinecraftServer getServer() { return server; }
    @Override public void sendSystemMessage(Component message) { Main.say("[chat " + getScoreboardName() + "] " + message.getString()); }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        moveTo(x, y, z, yRot, xRot);
        Main.say("[move] " + getScoreboardName() + " " + Main.num(x) + " " + Main.num(y) + " " + Main.num(z));
    }
}
