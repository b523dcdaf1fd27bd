/*
 * Keeps the in-memory state of one match and drives it through lobby, active play and end as tick
 * is called once per server tick with the current tick count. When the lobby wait runs out it
 * saves and clears every online member's inventory, hands out kits and teleports members to spawn
 * points. Each active tick then counts down the match timer, advances flag capture and checks
 * score goals. Every end path goes through endMatch, which restores inventories, sends members to
 * lobby points and sends each one a result packet. Team membership is looked up in TeamManager on
 * each use rather than copied here, so roster changes during a match take effect at once.
 */
package com.example.examplemod.matchmaking;

import com.example.examplemod.Config;
import com.example.examplemod.flag.FlagManager;
import com.example.examplemod.flag.FlagType;
import com.example.examplemod.kit.Kit;
import com.example.examplemod.kit.KitCell;
import com.example.examplemod.kit.KitGroup;
import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.kit.KitObject;
import com.example.examplemod.kit.KitUtils;
import com.example.examplemod.network.s2c.S2CFlagStatesPacket;
import com.example.examplemod.network.s2c.S2CMatchResultPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Рантайм-состояние активного матча. Живёт в памяти, не сохраняется.
 * Управляет: таймером лобби, фазами, захватом флагов, подсчётом очков,
 * смертями, сохранением инвентаря, выдачей китов.
 */
public class ActiveMatch {

    /**
     * Phase only moves forward: tick switches LOBBY to ACTIVE, and endMatch sets ENDED from tick
     * or handlePlayerDeath, both of which act only while ACTIVE.
     */
    public enum Phase { LOBBY, ACTIVE, ENDED }

    private final MatchDefinition definition;
    private Phase phase = Phase.LOBBY;

    /**
     * Server tick at which the current phase began; the lobby countdown in tick and
     * getDisplaySeconds measures elapsed ticks from it.
     */
    private long phaseStartTick = 0;
    /**
     * Set once in the constructor from the definition's seconds at 20 ticks per second and
     * decremented once per ACTIVE tick, so 300 seconds gives 6000 ticks.
     */
    private int remainingTicks; // таймер матча в активной фазе

    /**
     * Read from Config on every call rather than cached, so a changed setting affects a lobby
     * already counting down; 30 seconds gives 600 ticks.
     */
    private static int lobbyDurationTicks() { return Config.LOBBY_WAIT_SECONDS.getAsInt() * 20; }

    /** teamId -> очки */
    private final Map<UUID, Integer> teamScores = new HashMap<>();

    /** playerUUID -> точка возрождения */
    private final Map<UUID, BlockPos> playerSpawnPoints = new HashMap<>();

    /** playerUUID выбывших в одножизненном режиме */
    private final Set<UUID> eliminated = new HashSet<>();

    /** playerUUID -> выбор комплекта */
    public record KitSelection(UUID kitId, Map<UUID, UUID> cellToObject) {}
    /**
     * Read only by giveKitToPlayer; a player with no entry, or with ids that no longer match,
     * falls back to the first kit and the first object of each cell.
     */
    private final Map<UUID, KitSelection> playerSelections = new HashMap<>();

    /**
     * Replaces any earlier selection and stores a shallow copy of the map, so later edits to the
     * caller's map do not reach the match; it only affects kits if it arrives before kits are
     * handed out.
     */
    public void receiveSelection(UUID playerUUID, UUID kitId, Map<UUID, UUID> cellToObject) {
        playerSelections.put(playerUUID, new KitSelection(kitId, new HashMap<>(cellToObject)));
    }

    /** playerUUID -> сохранённый инвентарь */
    private final Map<UUID, List<ItemStack>> savedInventories = new HashMap<>();

    /** состояние захвата каждого флага */
    private static class FlagCaptureState {
        /**
         * Key into FlagManager; the flag's position, radius and type are fetched by this id on
         * every use.
         */
        final UUID flagId;
        UUID owningTeam = null;       // кто владеет
        UUID capturingTeam = null;    // кто сейчас захватывает
        int progress = 0;             // тики накопленные (0..CAPTURE_TICKS)
        /**
         * After each capturing tick this holds only the leftover fraction, always at least 0 and
         * below 1, because the whole part is moved into progress.
         */
        float progressAccum = 0f;     // дробная часть для speed bonus
        int scoreTimer = 0;           // счётчик тиков для интервала CAPTURE_HOLD
        FlagCaptureState(UUID flagId) { this.flagId = flagId; }
    }
    /**
     * LinkedHashMap keeps the definition's flag order, so tickFlags visits flags in that order (an
     * earlier flag that produces a winner stops the loop) and buildFlagStates reports them in the
     * same order.
     */
    private final Map<UUID, FlagCaptureState> flagStates = new LinkedHashMap<>();

    /**
     * A new match starts in LOBBY at currentTick, with a score of 0 for every team slot and a
     * blank capture state for every flag id in the definition.
     */
    public ActiveMatch(MatchDefinition definition, long currentTick) {
        this.definition = definition;
        this.phaseStartTick = currentTick;
        // The match timer is fixed here, unlike the lobby length, which is re-read from Config
        // while waiting.
        this.remainingTicks = definition.getTimerSeconds() * 20;
        definition.getTeams().forEach(slot -> teamScores.put(slot.getTeamId(), 0));
        // Инициализируем состояние флагов
        for (UUID fid : definition.getFlagIds()) {
            flagStates.put(fid, new FlagCaptureState(fid));
        }
    }

    // ── Геттеры ──────────────────────────────────────────────────────────────────

    public MatchDefinition getDefinition() { return definition; }
    public Phase getPhase() { return phase; }
    /**
     * Returns the live map, not a copy, so changes made by a caller alter the match's scores.
     */
    public Map<UUID, Integer> getScores() { return teamScores; }
    /**
     * Live map, filled only by teleportToSpawns at match start; respawnPlayer reads it.
     */
    public Map<UUID, BlockPos> getPlayerSpawns() { return playerSpawnPoints; }
    public boolean isEliminated(UUID uuid) { return eliminated.contains(uuid); }
    public boolean isOneLifeMode() { return definition.isOneLifeMode(); }
    public boolean isKillScoreEnabled() { return definition.isKillScoreEnabled(); }

    /** Найти командный ID игрока в этом матче */
    public UUID getTeamOf(UUID playerUUID) {
        // Slots are scanned in definition order and the first team whose members contain the
        // player is returned; null if the player is in no match team or a team is missing from
        // TeamManager.
        for (MatchTeamSlot slot : definition.getTeams()) {
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team != null && team.getMembers().containsKey(playerUUID))
                return slot.getTeamId();
        }
        return null;
    }

    // ── Главный тик ──────────────────────────────────────────────────────────────

    /** Возвращает true если матч завершён и нужно убрать из активных */
    public boolean tick(MinecraftServer server, long currentTick) {
        // Without an overworld the call changes nothing: the lobby does not advance and the timer
        // does not count down.
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return false;

        if (phase == Phase.LOBBY) {
            // Order matters: giveKitsToAll saves and clears inventories before adding kit items,
            // and teleportToSpawns records the spawn points that respawnPlayer uses later. Members
            // offline at this moment get no saved inventory, no kit and no spawn point.
            if (currentTick - phaseStartTick >= lobbyDurationTicks()) {
                phase = Phase.ACTIVE;
                phaseStartTick = currentTick;
                giveKitsToAll(server);
                teleportToSpawns(server, level);
                broadcastAll(server, "§aМатч начался! Удачи!");
            }

        } else if (phase == Phase.ACTIVE) {
            // Decrementing before the check means the tick that takes the counter from 1 to 0 ends
            // the match.
            remainingTicks--;

            // Таймер вышел — победитель по очкам
            if (remainingTicks <= 0) {
                // Highest score wins, and tied is cleared whenever a strictly higher score
                // appears. Scores 5, 7, 7 leave tied true and give a draw; 7, 7, 9 reset tied at 9
                // and the third team wins. Because best starts at -1, a lone team always wins, and
                // all-zero scores with two or more teams give a draw.
                UUID timerWinner = null;
                int best = -1;
                boolean tied = false;
                for (MatchTeamSlot slot : definition.getTeams()) {
                    int s = teamScores.getOrDefault(slot.getTeamId(), 0);
                    if (s > best) { best = s; timerWinner = slot.getTeamId(); tied = false; }
                    else if (s == best) tied = true;
                }
                endMatch(server, level, tied ? null : timerWinner);
                return true;
            }

            // Захват флагов — возвращает победителя если он определился
            UUID flagWinner = tickFlags(server);
            if (flagWinner != null) {
                endMatch(server, level, flagWinner);
                return true;
            }

            // Достигнута цель очков
            for (MatchTeamSlot slot : definition.getTeams()) {
                int score = teamScores.getOrDefault(slot.getTeamId(), 0);
                if (score >= slot.getScoreGoal()) {
                    endMatch(server, level, slot.getTeamId());
                    return true;
                }
            }
        }
        // False is also returned while the lobby is still waiting and on every call once the phase
        // is ENDED.
        return false;
    }

    // ── Телепорт ─────────────────────────────────────────────────────────────────

    /** Телепортирует всех участников их команд в lobby-поинты (используется при завершении матча). */
    public void teleportToLobbies(MinecraftServer server, ServerLevel level) {
        // Slots without lobby points are skipped, so those members stay where they are; the +0.5
        // offsets place players at the block centre and their view rotation is kept.
        for (MatchTeamSlot slot : definition.getTeams()) {
            List<UUID> lobbyIds = slot.getLobbyPointIds();
            if (lobbyIds.isEmpty()) continue;
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team == null) continue;
            for (UUID memberUUID : team.getMembers().keySet()) {
                ServerPlayer player = server.getPlayerList().getPlayer(memberUUID);
                if (player == null) continue;
                // Each online member gets an independent uniform pick, so several players can land
                // on the same lobby point.
                UUID lobbyId = lobbyIds.get(new Random().nextInt(lobbyIds.size()));
                MatchPoint point = PointManager.get().getPoint(lobbyId);
                if (point == null) continue;
                BlockPos pos = point.getPos();
                player.teleportTo(level,
                    pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
            }
        }
    }

    /**
     * Offline members are skipped, as are slots without spawn points or teams missing from
     * TeamManager.
     */
    private void teleportToSpawns(MinecraftServer server, ServerLevel level) {
        for (MatchTeamSlot slot : definition.getTeams()) {
            List<UUID> spawnIds = slot.getSpawnPointIds();
            if (spawnIds.isEmpty()) continue;
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team == null) continue;
            // Распределяем участников по точкам по кругу
            List<UUID> memberList = new ArrayList<>(team.getMembers().keySet());
            // Round robin: member i gets spawn i mod n, so five members on two spawns get points
            // 0, 1, 0, 1, 0. The index counts offline members too, so they still use up a turn.
            for (int i = 0; i < memberList.size(); i++) {
                UUID memberUUID = memberList.get(i);
                ServerPlayer player = server.getPlayerList().getPlayer(memberUUID);
                if (player == null) continue;
                UUID spawnId = spawnIds.get(i % spawnIds.size());
                MatchPoint point = PointManager.get().getPoint(spawnId);
                if (point == null) continue;
                BlockPos pos = point.getPos();
                // Stored only when the point exists; a player without an entry cannot be respawned
                // by respawnPlayer.
                playerSpawnPoints.put(memberUUID, pos);
                player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
            }
        }
    }

    /** Возрождение: телепорт в назначенную точку */
    public void respawnPlayer(ServerPlayer player, MinecraftServer server) {
        // Does nothing for players without a recorded spawn; it does not look at phase or
        // elimination, so callers decide whether a respawn is allowed.
        BlockPos pos = playerSpawnPoints.get(player.getUUID());
        if (pos == null) return;
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return;
        player.teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
            player.getYRot(), player.getXRot());
    }

    // ── Смерть и очки ─────────────────────────────────────────────────────────────

    /**
     * Обрабатывает смерть игрока.
     * Начисляет очко киллеру, проверяет условие победы, выбывание в одножизненном режиме.
     */
    public boolean handlePlayerDeath(ServerPlayer victim, ServerPlayer killer, MinecraftServer server) {
        // The return value is true only when this death ended the match; deaths outside ACTIVE and
        // victims outside every match team are ignored.
        if (phase != Phase.ACTIVE) return false;

        UUID victimTeam = getTeamOf(victim.getUUID());
        if (victimTeam == null) return false;

        // Начисление очка за убийство
        if (killer != null && definition.isKillScoreEnabled()) {
            UUID killerTeam = getTeamOf(killer.getUUID());
            // Kills of teammates, and kills by players outside the match, give no points.
            if (killerTeam != null && !killerTeam.equals(victimTeam)) {
                int pts = Config.KILL_SCORE_AMOUNT.getAsInt();
                addScore(killerTeam, pts);
                killer.sendSystemMessage(Component.literal("§a+" + pts + " очков за убийство!"));
                // Проверка победы по очкам киллером
                for (MatchTeamSlot slot : definition.getTeams()) {
                    if (slot.getTeamId().equals(killerTeam)
                            && teamScores.getOrDefault(killerTeam, 0) >= slot.getScoreGoal()) {
                        ServerLevel level = server.getLevel(Level.OVERWORLD);
                        if (level != null) endMatch(server, level, killerTeam);
                        return true;
                    }
                }
            }
        }

        // Одножизненный режим: помечаем выбывшим
        if (definition.isOneLifeMode()) {
            // The set only grows during a match; a player counts as eliminated from the first
            // death onward.
            eliminated.add(victim.getUUID());
            // Проверяем, вся ли команда выбыла
            Team team = TeamManager.get().getTeam(victimTeam);
            if (team != null) {
                // Members who are offline but never died still count as alive, so they keep their
                // team in the match.
                boolean allEliminated = team.getMembers().keySet().stream()
                    .allMatch(eliminated::contains);
                if (allEliminated) {
                    // Победитель — команда, у которой ещё есть живые
                    UUID winnerTeamId = null;
                    // The match ends as soon as the victim's team is fully out, even if several
                    // other teams still have players; the first other slot in definition order
                    // with a living member wins. If none has one, winnerTeamId stays null and
                    // endMatch treats the end as a draw.
                    for (MatchTeamSlot slot : definition.getTeams()) {
                        if (!slot.getTeamId().equals(victimTeam)) {
                            Team t = TeamManager.get().getTeam(slot.getTeamId());
                            if (t != null && t.getMembers().keySet().stream()
                                    .anyMatch(u -> !eliminated.contains(u))) {
                                winnerTeamId = slot.getTeamId(); break;
                            }
                        }
                    }
                    ServerLevel level = server.getLevel(Level.OVERWORLD);
                    if (level != null) endMatch(server, level, winnerTeamId);
                    return true;
                }
            }
        }

        return false; // матч продолжается
    }

    // ── Китов ────────────────────────────────────────────────────────────────────

    /** Выдаёт комплекты всем участникам; сохраняет их инвентарь */
    private void giveKitsToAll(MinecraftServer server) {
        // Сохраняем инвентарь всех участников ПЕРЕД выдачей китов
        for (MatchTeamSlot slot : definition.getTeams()) {
            // First pass: every online member of every team is saved and cleared, including teams
            // whose slot has no kit group, so their inventories are still emptied.
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team == null) continue;
            for (UUID memberUUID : team.getMembers().keySet()) {
                ServerPlayer player = server.getPlayerList().getPlayer(memberUUID);
                if (player == null) continue;
                saveAndClearInventory(player);
            }
        }

        // Выдаём комплекты
        KitGroupManager kitMgr = KitGroupManager.get();
        // Second pass: a slot with no kit group id, or an id not found among the manager's groups,
        // gives its members nothing.
        for (MatchTeamSlot slot : definition.getTeams()) {
            UUID groupId = slot.getKitGroupId();
            if (groupId == null) continue;
            KitGroup group = kitMgr.getGroups().stream()
                .filter(g -> g.getId().equals(groupId))
                .findFirst().orElse(null);
            if (group == null) continue;

            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team == null) continue;
            for (UUID memberUUID : team.getMembers().keySet()) {
                ServerPlayer player = server.getPlayerList().getPlayer(memberUUID);
                if (player == null) continue;
                giveKitToPlayer(player, group);
            }
        }
    }

    /** Сохраняет текущий инвентарь и очищает всё (хотбар + ячейки 9-35 + броня). */
    private void saveAndClearInventory(ServerPlayer player) {
        // The saved list always holds 40 stacks: indices 0 to 35 for main slots, then 36 to 39 for
        // armor. applyInventory relies on this layout.
        Inventory inv = player.getInventory();
        List<ItemStack> saved = new ArrayList<>();
        // Основной инвентарь (0..35): хотбар + рюкзак
        for (int i = 0; i < 36; i++) {
            saved.add(inv.getItem(i).copy());
            inv.setItem(i, ItemStack.EMPTY);
        }
        // Броня (armor[0..3])
        for (int i = 0; i < 4; i++) {
            saved.add(inv.armor.get(i).copy());
            inv.armor.set(i, ItemStack.EMPTY);
        }
        // Overwrites any list saved earlier for the same player.
        savedInventories.put(player.getUUID(), saved);
        // Pushes the emptied inventory to the client so its view matches the server.
        player.inventoryMenu.sendAllDataToRemote();
    }

    /** Выдаёт предметы из кита игроку, используя его выбор. */
    private void giveKitToPlayer(ServerPlayer player, KitGroup group) {
        // Example: a saved kit id that this group no longer contains falls back to the group's
        // first kit; with no kits at all nothing is given.
        KitSelection sel = playerSelections.get(player.getUUID());

        // Определяем нужный кит
        Kit chosenKit = null;
        if (sel != null && sel.kitId() != null) {
            chosenKit = group.findKit(sel.kitId());
        }
        if (chosenKit == null && !group.getKits().isEmpty()) {
            chosenKit = group.getKits().get(0); // fallback: первый кит
        }
        if (chosenKit == null) return;

        // Для каждой ячейки находим выбранный объект
        for (KitCell cell : chosenKit.getCells()) {
            KitObject obj = null;
            if (sel != null) {
                UUID objId = sel.cellToObject().get(cell.getId());
                if (objId != null) obj = cell.findObject(objId);
            }
            if (obj == null && !cell.getObjects().isEmpty()) {
                obj = cell.getObjects().get(0); // fallback: первый объект
            }
            if (obj != null) KitUtils.giveItems(player, obj.getItems());
        }
    }

    /** Повторно даёт предметы выбранного кита. */
    public void regiveKitItems(ServerPlayer player) {
        // Only the first slot whose team contains the player is used, and the method returns after
        // it whether or not items were given; a player in no match team gets nothing.
        KitGroupManager kitMgr = KitGroupManager.get();
        for (MatchTeamSlot slot : definition.getTeams()) {
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team == null || !team.getMembers().containsKey(player.getUUID())) continue;
            UUID groupId = slot.getKitGroupId();
            if (groupId == null) return;
            KitGroup group = kitMgr.getGroups().stream()
                .filter(g -> g.getId().equals(groupId)).findFirst().orElse(null);
            if (group != null) giveKitToPlayer(player, group);
            return;
        }
    }

    /** Восстанавливает инвентари всех участников матча. */
    public void restoreAllInventories(MinecraftServer server) {
        // Для живых игроков онлайн — восстанавливаем немедленно
        // Для офлайн или мёртвых — кладём в pendingRestores
        List<UUID> toRestore = new ArrayList<>(savedInventories.keySet());
        // Iterates over a copy of the keys because each entry is removed as it is handled, so a
        // second call finds nothing left to restore.
        for (UUID memberUUID : toRestore) {
            List<ItemStack> saved = savedInventories.remove(memberUUID);
            ServerPlayer player = server.getPlayerList().getPlayer(memberUUID);
            // Alive online players get their items now; offline or dead players are handed to
            // MatchManager.pendingRestores for a later restore.
            if (player != null && player.isAlive()) {
                applyInventory(player, saved);
            } else {
                // Офлайн или мёртв — запомним для последующего восстановления
                MatchManager.pendingRestores.put(memberUUID, saved);
            }
        }
    }

    /** Применяет сохранённый список к инвентарю игрока */
    public static void applyInventory(ServerPlayer player, List<ItemStack> saved) {
        // Clearing first ensures no kit items remain; a null list just leaves the inventory empty.
        Inventory inv = player.getInventory();
        // Сначала очищаем
        for (int i = 0; i < 36; i++) inv.setItem(i, ItemStack.EMPTY);
        for (int i = 0; i < 4; i++) inv.armor.set(i, ItemStack.EMPTY);
        if (saved != null) {
            // Shorter lists are accepted: with 38 stacks, all 36 main slots and only the first two
            // armor slots are filled.
            for (int i = 0; i < Math.min(36, saved.size()); i++)
                inv.setItem(i, saved.get(i).copy());
            for (int i = 0; i < 4 && (36 + i) < saved.size(); i++)
                inv.armor.set(i, saved.get(36 + i).copy());
        }
        // Syncs the rebuilt inventory to the client.
        player.inventoryMenu.sendAllDataToRemote();
    }

    // ── Захват флагов ─────────────────────────────────────────────────────────────

    /**
     * Обновляет все флаги раз в тик.
     * @return UUID победившей команды если срабатывает capture-win или цель очков после HOLD, иначе null.
     */
    private UUID tickFlags(MinecraftServer server) {
        if (flagStates.isEmpty()) return null;
        FlagManager flagMgr = FlagManager.get();
        // Settings are read from Config on every tick, so changes apply to a running match.
        int captureTicks = Config.FLAG_CAPTURE_TICKS.getAsInt();
        int scoreInterval = Config.FLAG_SCORE_INTERVAL.getAsInt();
        int scoreAmount   = Config.FLAG_SCORE_AMOUNT.getAsInt();

        for (FlagCaptureState state : flagStates.values()) {
            FlagManager.FlagInfo info = flagMgr.getFlag(state.flagId);
            if (info == null) continue;

            // Считаем игроков каждой команды в радиусе флага
            Map<UUID, Integer> playersInZone = new HashMap<>();
            for (MatchTeamSlot slot : definition.getTeams()) {
                Team team = TeamManager.get().getTeam(slot.getTeamId());
                if (team == null) continue;
                int count = 0;
                for (UUID memberUUID : team.getMembers().keySet()) {
                    ServerPlayer p = server.getPlayerList().getPlayer(memberUUID);
                    if (p == null || !p.isAlive()) continue;
                    // Distance is horizontal only, measured from the flag block's centre, and
                    // height is ignored. A flag at x 10, z 10 with radius 3 counts a player at x
                    // 13.5, z 10.5, since dx is -3 and dz is 0.
                    double dx = info.pos().getX() + 0.5 - p.getX();
                    double dz = info.pos().getZ() + 0.5 - p.getZ();
                    if (Math.sqrt(dx*dx + dz*dz) <= info.radius()) count++;
                }
                // Teams with nobody in range get no entry, so an empty map means an empty zone.
                if (count > 0) playersInZone.put(slot.getTeamId(), count);
            }

            // Определяем "доминирующую" команду в зоне
            // (команда с большим числом, при равенстве — никто не доминирует)
            UUID dominant = null;
            int dominantCount = 0;
            int secondCount   = 0;
            // Counts 3, 3, 1 in any order end with dominant null because the leaders tie. Counts
            // 2, 2, 3 end with the 3-team dominant and secondCount 2, because a later higher count
            // replaces the tie.
            for (Map.Entry<UUID, Integer> entry : playersInZone.entrySet()) {
                int c = entry.getValue();
                if (c > dominantCount) {
                    secondCount   = dominantCount;
                    dominantCount = c;
                    dominant      = entry.getKey();
                } else if (c == dominantCount) {
                    // Равенство — зона "контестед", никто не захватывает
                    dominant      = null;
                    secondCount   = dominantCount;
                } else if (c > secondCount) {
                    secondCount = c;
                }
            }
            // Преимущество = разница между доминантом и вторым по числу
            int netAdvantage = dominant != null ? Math.max(1, dominantCount - secondCount) : 0;

            // ── Логика каждого тика когда dominant == null (пусто или равенство) ──
            if (dominant == null) {
                // Деcay: уменьшаем прогресс если зона пуста
                boolean zoneEmpty = playersInZone.isEmpty();
                // Progress decays only when nobody is in range; a contested zone keeps progress as
                // it is. Decay never changes the owner, and capturingTeam is cleared only when
                // progress reaches 0.
                if (zoneEmpty && Config.FLAG_DECAY_WHEN_EMPTY.get() && state.progress > 0) {
                    state.progress = Math.max(0, state.progress - Config.FLAG_DECAY_RATE.getAsInt());
                    if (state.progress == 0) state.capturingTeam = null;
                }
                continue;
            }

            // Доминант — владелец: начисляем очки за HOLD
            if (dominant.equals(state.owningTeam)) {
                // When the owner dominates, any capture by another team is wiped at once.
                state.capturingTeam = null;
                state.progress = 0;
                // Начисление очков за HOLD (каждые SCORE_INTERVAL тиков)
                state.scoreTimer++;
                // scoreTimer counts owner-dominated ticks since the last payout or capture, not
                // necessarily in a row, and only CAPTURE_HOLD flags pay. With an interval of 100,
                // the owner scores once per 100 such ticks.
                if (state.scoreTimer >= scoreInterval && info.type() == FlagType.CAPTURE_HOLD) {
                    state.scoreTimer = 0;
                    addScore(state.owningTeam, scoreAmount);
                    // Проверка победы по очкам после HOLD
                    for (MatchTeamSlot slot : definition.getTeams()) {
                        if (slot.getTeamId().equals(state.owningTeam)
                                && teamScores.getOrDefault(state.owningTeam, 0) >= slot.getScoreGoal()) {
                            // Returning here leaves the remaining flags unprocessed for this tick.
                            return state.owningTeam;
                        }
                    }
                }
                continue;
            }

            // Смена захватчика: сбрасываем прогресс
            if (!dominant.equals(state.capturingTeam)) {
                // A new dominant team starts from zero; a previous owner keeps ownership until
                // this capture completes.
                state.capturingTeam = dominant;
                state.progress = 0;
                state.progressAccum = 0f;
            }

            // Скорость захвата:
            // базовая = 1 тик/тик, +bonus% за каждого дополнительного числового превосходства
            // bonus% уменьшается на 1 за каждый следующий: basePct, basePct-1, ...
            // Прогресс накапливается дробями через progressAccum
            int basePct = Config.FLAG_CAPTURE_SPEED_BONUS.getAsInt();
            float speedMult = 1f;
            // Each unit of advantage beyond the first adds a bonus that shrinks by one point each
            // step. With basePct 20 and advantage 3: k=1 adds 0.20 and k=2 adds 0.19, giving 1.39;
            // an advantage of 1 stays at 1.0.
            for (int k = 1; k < netAdvantage; k++) {
                int bonus = basePct - (k - 1); // k=1 → basePct-0, k=2 → basePct-1, ...
                if (bonus <= 0) break;
                speedMult += bonus / 100f;
            }
            // At 1.39 per tick the whole part moves into progress and the fraction carries over,
            // so 100 ticks add about 139 progress.
            state.progressAccum += speedMult;
            int gained = (int) state.progressAccum;
            state.progressAccum -= gained;
            state.progress += gained;

            // Захват завершён
            if (state.progress >= captureTicks) {
                // On capture the owner changes and all counters reset; a CAPTURE_HOLD flag then
                // starts paying on later ticks when its owner dominates.
                state.owningTeam = dominant;
                state.capturingTeam = null;
                state.progress = 0;
                state.progressAccum = 0f;
                state.scoreTimer = 0;
                // CAPTURE_WIN — сразу победа
                if (info.type() == FlagType.CAPTURE_WIN) return dominant;
            }
        }
        return null; // никто не выиграл
    }

    /** Собирает состояния всех флагов для отправки на клиент */
    public List<S2CFlagStatesPacket.FlagState> buildFlagStates() {
        // Flags missing from FlagManager are left out, so the list can be shorter than flagStates.
        FlagManager flagMgr = FlagManager.get();
        List<S2CFlagStatesPacket.FlagState> result = new ArrayList<>();
        for (FlagCaptureState state : flagStates.values()) {
            FlagManager.FlagInfo info = flagMgr.getFlag(state.flagId);
            if (info == null) continue;
            int captureTicks = Config.FLAG_CAPTURE_TICKS.getAsInt();
            // Progress is sent as a whole percentage: 150 of 400 ticks gives 37; a non-positive
            // capture length sends 0.
            int progress = captureTicks > 0 ? (state.progress * 100 / captureTicks) : 0;
            // The flag type is sent as its ordinal, so the receiving side has to use the same enum
            // order.
            result.add(new S2CFlagStatesPacket.FlagState(
                state.flagId, info.pos(), info.name(), info.radius(), info.type().ordinal(),
                new S2CFlagStatesPacket.CaptureInfo(
                    Optional.ofNullable(state.owningTeam),
                    Optional.ofNullable(state.capturingTeam),
                    progress
                )
            ));
        }
        return result;
    }

    // ── Завершение матча ──────────────────────────────────────────────────────────

    private void endMatch(MinecraftServer server, ServerLevel level, UUID winnerTeamId) {
        // ENDED is set first so later calls of tick and handlePlayerDeath do nothing more.
        phase = Phase.ENDED;
        // Stays empty for a draw or for a winner id not found among the slots, and is sent as is
        // in the result packets.
        String winnerName = "";

        if (winnerTeamId != null) {
            for (MatchTeamSlot slot : definition.getTeams()) {
                if (slot.getTeamId().equals(winnerTeamId)) {
                    winnerName = slot.getTeamName(); break;
                }
            }
            broadcastAll(server, "§6Победила команда §e" + winnerName + "§6!");
        } else {
            broadcastAll(server, "§cВремя матча вышло! Ничья.");
        }

        // Восстанавливаем инвентари
        restoreAllInventories(server);

        // Возвращаем участников в lobby-точки
        teleportToLobbies(server, level);

        // Отправляем S2CMatchResultPacket каждому участнику с его личным результатом
        for (MatchTeamSlot slot : definition.getTeams()) {
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team == null) continue;
            boolean isWinner = slot.getTeamId().equals(winnerTeamId);
            S2CMatchResultPacket.Result result = (winnerTeamId == null)
                ? S2CMatchResultPacket.Result.DRAW
                : (isWinner ? S2CMatchResultPacket.Result.VICTORY
                            : S2CMatchResultPacket.Result.DEFEAT);
            for (UUID uuid : team.getMembers().keySet()) {
                ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                if (p != null)
                    PacketDistributor.sendToPlayer(p, new S2CMatchResultPacket(result, winnerName));
            }
        }
    }

    // ── Вспомогательные методы ────────────────────────────────────────────────────

    public void addScore(UUID teamId, int amount) {
        // Adds to the team's current score, or starts an unknown team at amount; it does not check
        // goals, so callers must do that.
        teamScores.merge(teamId, amount, Integer::sum);
    }

    private void broadcastAll(MinecraftServer server, String msg) {
        // Only online members of match teams receive the message.
        for (MatchTeamSlot slot : definition.getTeams()) {
            Team team = TeamManager.get().getTeam(slot.getTeamId());
            if (team == null) continue;
            for (UUID uuid : team.getMembers().keySet()) {
                ServerPlayer p = server.getPlayerList().getPlayer(uuid);
                if (p != null) p.sendSystemMessage(Component.literal(msg));
            }
        }
    }

    /** Оставшееся время матча в секундах */
    public int getRemainingSeconds() { return remainingTicks / 20; }

    /** Для лобби — оставшееся время ожидания в секундах */
    public int getDisplaySeconds(long currentTick) {
        // Lobby countdown clamped at 0: a 600-tick lobby after 250 ticks shows 350 / 20 = 17
        // seconds; in any other phase the match timer is shown.
        if (phase == Phase.LOBBY) {
            long elapsed = currentTick - phaseStartTick;
            return (int) Math.max(0L, (lobbyDurationTicks() - elapsed) / 20L);
        }
        return remainingTicks / 20;
    }
}
