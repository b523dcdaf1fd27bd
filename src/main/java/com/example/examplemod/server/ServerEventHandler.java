/*
 * Ties mod data and team notices to server and player lifecycle events: data is loaded once the
 * server has started and is saved and cleared as it stops, while logins and logouts refresh team
 * panels. Login also applies any inventory still held in MatchManager.pendingRestores, sharing
 * that map with the respawn handler.
 */
package com.example.examplemod.server;

import com.example.examplemod.ModDataManager;
import com.example.examplemod.flag.FlagManager;
import com.example.examplemod.glow.ShootingTracker;
import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.matchmaking.ActiveMatch;
import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.MatchManager;
import com.example.examplemod.matchmaking.PointManager;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.s2c.S2CTeamPanelPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-only event hooks.
 */
@EventBusSubscriber(modid = "examplemod")
public class ServerEventHandler {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ModDataManager.loadAll(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Restoring happens before the team check, so a player with no team still gets their saved
        // inventory back.
        List<ItemStack> pending = MatchManager.pendingRestores.remove(player.getUUID());
        if (pending != null) {
            ActiveMatch.applyInventory(player, pending);
        }

        TeamManager mgr = TeamManager.get();
        Team team = mgr.getPlayerTeam(player.getUUID());
        if (team == null) return;

        // The joining player gets their own panel data first, then every team member is notified
        // so their views reflect the login.
        PacketDistributor.sendToPlayer(player, S2CTeamPanelPacket.from(mgr.buildPanelData(team, player.server)));
        PacketHandler.notifyAllTeamMembers(team, player.server);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Shooting state is dropped on every logout, whether or not the player is on a team.
        ShootingTracker.removePlayer(player.getUUID());

        TeamManager mgr = TeamManager.get();
        Team team = mgr.getPlayerTeam(player.getUUID());
        if (team == null) return;

        PacketHandler.notifyAllTeamMembers(team, player.server);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        // Saving runs before the managers are reset, so what is written is the state held during
        // play rather than the cleared one.
        ModDataManager.saveAll(server);

        TeamManager.get().reset();
        MatchManager.get().reset();
        MatchDefinitionManager.get().reset();
        PointManager.get().reset();
        KitGroupManager.get().reset();
        FlagManager.get().reset();
    }
}
