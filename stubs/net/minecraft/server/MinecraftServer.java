// Stand-in for Minecraft's MinecraftServer: one overworld, ticked by the launcher.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public ServerLevel getLevel(ResourceKey<Level> key) { return key == Level.OVERWORLD ? overworld : null; }
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public void execute(Runnable task) { tasks.add(task); }
    public int getTickCount() { return tickCount; }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    // One tick: the tasks queued before it, then the tick events.
    public void tickServer() {
        tickCount++;
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        // Only the Post event is posted, unlike NeoForge's server, which also posts
        // ServerTickEvent.Pre before the tick's work.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
