/*
 * Applies match rules to server events while MatchManager holds an active match. Team-mate damage
 * is cancelled unless friendly fire is configured on, and item drops are suppressed for any match
 * team member. Deaths are passed to ActiveMatch.handlePlayerDeath, which may end the match. On
 * respawn the handler restores a saved inventory, sends an eliminated one-life player to the team
 * lobby, or hands the player back to the match in a task queued on the server. The pendingRestores
 * map is shared with the login handler, and whichever event runs first consumes an entry.
 */
package com.example.examplemod.server;

import com.example.examplemod.Config;
import com.example.examplemod.matchmaking.ActiveMatch;
import com.example.examplemod.matchmaking.MatchManager;
import com.example.examplemod.matchmaking.MatchPoint;
import com.example.examplemod.matchmaking.MatchTeamSlot;
import com.example.examplemod.matchmaking.PointManager;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Server-side event handler for match gameplay mechanics.
 */
@EventBusSubscriber(modid = "examplemod")
public class MatchEventHandler {

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // With friendly fire enabled nothing here applies, so the check comes before any match
        // lookup.
        if (Config.MATCH_FRIENDLY_FIRE.get()) return;
        ActiveMatch match = MatchManager.get().getActiveMatch();
        if (match == null || match.getPhase() != ActiveMatch.Phase.ACTIVE) return;

        if (!(event.getEntity() instanceof ServerPlayer victim)) return;

        DamageSource src = event.getSource();
        ServerPlayer attacker = null;
        // getEntity is the responsible entity, such as the shooter of a projectile, so a player's
        // arrow counts as theirs; the direct entity is consulted only when the owner is not a
        // player.
        if (src.getEntity() instanceof ServerPlayer sp)       attacker = sp;
        else if (src.getDirectEntity() instanceof ServerPlayer dp) attacker = dp;
        // Self-inflicted damage and damage from non-players are never cancelled.
        if (attacker == null || attacker == victim) return;

        UUID victimTeam   = match.getTeamOf(victim.getUUID());
        UUID attackerTeam = match.getTeamOf(attacker.getUUID());
        // A victim on no team (null) is never protected; when both players map to the same team id
        // the whole hit is cancelled.
        if (victimTeam != null && victimTeam.equals(attackerTeam)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ActiveMatch match = MatchManager.get().getActiveMatch();
        if (match == null) return;
        // Drops are suppressed for any team member of the current match in every phase, not only
        // ACTIVE.
        if (match.getTeamOf(player.getUUID()) != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        ActiveMatch match = MatchManager.get().getActiveMatch();
        if (match == null || match.getPhase() != ActiveMatch.Phase.ACTIVE) return;

        DamageSource src = event.getSource();
        ServerPlayer killer = null;
        // killer stays null for deaths no player caused; handlePlayerDeath receives it either way.
        if (src.getEntity() instanceof ServerPlayer sp)       killer = sp;
        else if (src.getDirectEntity() instanceof ServerPlayer dp) killer = dp;

        MinecraftServer server = victim.getServer();
        if (server == null) return;

        // handlePlayerDeath returns true when this death ends the match.
        boolean ended = match.handlePlayerDeath(victim, killer, server);
        if (ended) {
            // Deferred: the match must outlive this death's LivingDropsEvent, or the victim's kit drops.
            server.execute(() -> MatchManager.get().stopMatch(server));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // A pending inventory restore takes precedence over all match handling; remove consumes it
        // so it is applied once, whether here or at login.
        List<ItemStack> pending = MatchManager.pendingRestores.remove(player.getUUID());
        if (pending != null) {
            ActiveMatch.applyInventory(player, pending);
            return;
        }

        ActiveMatch match = MatchManager.get().getActiveMatch();
        if (match == null || match.getPhase() != ActiveMatch.Phase.ACTIVE) return;
        if (match.getTeamOf(player.getUUID()) == null) return;

        MinecraftServer server = player.getServer();
        if (server == null) return;

        // An eliminated one-life player is stripped of items, sent to a team lobby and told they
        // are out, and is not put back into play.
        if (match.isOneLifeMode() && match.isEliminated(player.getUUID())) {
            player.getInventory().clearContent();
            teleportToTeamLobby(player, match, server);
            player.sendSystemMessage(Component.literal("§cВы выбыли из матча."));
            return;
        }

        // The respawn is queued on the server; by the time it runs the match may have been stopped
        // or replaced, so the identity check skips a stale match.
        server.execute(() -> {
            if (MatchManager.get().getActiveMatch() != match) return;
            match.respawnPlayer(player, server);
            match.regiveKitItems(player);
        });
    }

    /**
     * Finds the first slot of the match definition whose team is the player's, picks one of its
     * lobby points at random, and teleports the player to the centre of that block in the
     * overworld; for example, a lobby at (10, 64, -3) gives (10.5, 64, -2.5). With no lobby
     * points, a missing point or no overworld, the player stays where they are.
     */
    private static void teleportToTeamLobby(ServerPlayer player, ActiveMatch match, MinecraftServer server) {
        UUID playerTeam = match.getTeamOf(player.getUUID());
        if (playerTeam == null) return;
        for (MatchTeamSlot slot : match.getDefinition().getTeams()) {
            if (!slot.getTeamId().equals(playerTeam)) continue;
            List<UUID> lobbyIds = slot.getLobbyPointIds();
            if (lobbyIds.isEmpty()) return;
            MatchPoint lobby = PointManager.get().getPoint(
                    lobbyIds.get(new Random().nextInt(lobbyIds.size())));
            if (lobby == null) return;
            BlockPos pos = lobby.getPos();
            var level = server.getLevel(Level.OVERWORLD);
            if (level == null) return;
            // The teleport is queued rather than done inside the respawn event, and it keeps the
            // player's current facing.
            server.execute(() -> player.teleportTo(level,
                    pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                    player.getYRot(), player.getXRot()));
            return;
        }
    }
}
