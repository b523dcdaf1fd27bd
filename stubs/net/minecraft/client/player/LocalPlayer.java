// Stand-in for Minecraft's LocalPlayer: mirrors the server player the client plays as.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    /**
     * Unlike Minecraft's, this takes a UUID and name instead of the client and its connection.
     */
    public LocalPlayer(Level level, UUID uuid, String name) { super(level, uuid, name); }
}
