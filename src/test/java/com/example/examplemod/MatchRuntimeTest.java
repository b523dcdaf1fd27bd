/*
 * Runs matches on the Arena fixture and checks each phase from the lobby to the end: teleports,
 * kit choice and delivery, blocked friendly fire, scoring by kills and flags, one-life
 * elimination, the timer's draw and the return of inventories. Each test starts Duel either with a
 * double click in the match menu or by sending C2SStartMatch, then moves time forward with tick
 * commands. LOBBY covers the whole 30 s lobby, so the steps after it run in the fighting phase.
 * Asserts read printed output such as moves, chat, inventories and drawn HUD text, as well as
 * MatchManager's active match.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.flag.FlagManager;
import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.matchmaking.MatchManager;
import com.example.examplemod.network.c2s.C2SStartMatch;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatchRuntimeTest {

    /** The 30 s lobby, as ticks. */
    private static final String LOBBY = "tick 600";

    /**
     * Unboxing the stored score throws when no match is active or Red has no entry.
     */
    private static int redScore(Arena arena) {
        return MatchManager.get().getActiveMatch().getScores().get(arena.red);
    }

    @Test
    void doubleClickStartsTheMatchAndTheLobbyKitChoiceReachesIt(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // Kill score is on, one life off, with a 300 s timer and a goal of 5.
            Arena arena = new Arena(game, true, false, 300, 5, List.of());
            game.run("cmd match");
            // Two clicks on the same row start Duel.
            String out = game.run("click 200 95", "click 200 95");
            // Alice goes to Red's lobby at 10 and Bob to Blue's at -10; the .5 puts each player at
            // the block's center.
            assertTrue(out.contains("[move] Alice 10.5 64 10.5") && out.contains("[move] Bob -9.5 64 -9.5"), out);
            assertTrue(out.contains("[chat Alice] Матч «Duel» запущен.") && out.contains("[screen] open LobbyKitScreen"), out);
            game.click("Bread (1/2)");
            assertTrue(game.click("Готово").contains("[chat Alice] Комплект выбран."));
            // After the lobby Alice holds Feast's bread and apples rather than the default Bread
            // object, so the choice made on the lobby screen reached the match.
            assertTrue(game.run(LOBBY, "inv Alice").contains("[inv] Alice 0: 16x minecraft:bread 1: 3x minecraft:apple\n"));
            // A second start while Duel runs is refused.
            assertTrue(game.send(new C2SStartMatch(arena.match)).contains("[chat Alice] Матч уже идёт."));
        }
    }

    @Test
    void lobbyEndsWithKitsAtTheSpawnsAndTheHudShowsTimeAndScores(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            Arena arena = new Arena(game, true, false, 300, 5, List.of());
            game.send(new C2SStartMatch(arena.match));
            String out = game.run("tick 20", "look");
            // After 20 ticks the lobby countdown reads 0:29, and both teams start at 0 of their
            // goal of 5.
            assertTrue(out.contains("\"Лобби 0:29\"") && out.contains("\"Red 0/5\"") && out.contains("\"Blue 0/5\""), out);

            out = game.run(LOBBY, "inv Alice", "look");
            // The end of the lobby closes the kit screen and moves Alice to Red's spawn at 20.
            assertTrue(out.contains("[screen] closed") && out.contains("[move] Alice 20.5 64 20.5"), out);
            // With no choice made she gets the default Bread object, and the match clock has begun
            // counting down from 5:00.
            assertTrue(out.contains("[inv] Alice 0: 16x minecraft:bread\n") && out.contains("\"4:59\""), out);
            // The kit was given as copies: more bread in the inventory leaves the stored object as it was.
            assertTrue(game.run("give Alice bread 5", "inv Alice").contains("21x minecraft:bread"));
            // The stored object still holds 16 bread, so the 5 extra went only into the inventory.
            assertEquals(16, KitGroupManager.get().getGroups().get(0).getKits().get(0).getCells().get(0)
                    .getObjects().get(0).getItems().get(0).getCount());
        }
    }

    @Test
    void teammatesCannotHurtEachOtherAndAKillScoresWithoutDrops(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            Arena arena = new Arena(game, true, false, 300, 5, List.of());
            game.send(new C2SStartMatch(arena.match));
            game.run(LOBBY);
            // Carl is on Alice's team, so the damage is cancelled.
            assertTrue(game.run("hurt Carl by Alice 5").contains("[damage] cancelled"));
            // Bob, on the other team, takes the full 5 and drops from 20 to 15 health.
            assertTrue(game.run("hurt Bob by Alice 5").contains("[damage] Bob -5 (health 15)"));
            String out = game.run("kill Bob by Alice");
            // With kill score on the kill adds one point, and Bob drops nothing.
            assertTrue(out.contains("[chat Alice] +1 очков за убийство!") && !out.contains("[drops]"), out);
            assertEquals(1, redScore(arena));
            out = game.run("respawn Bob", "tick 1", "inv Bob");
            // One tick after respawning, Bob is at Blue's spawn at -20 with the default kit again.
            assertTrue(out.contains("[move] Bob -19.5 64 -19.5") && out.contains("[inv] Bob 0: 16x minecraft:bread"), out);
        }
    }

    @Test
    void killsDoNotScoreWhenKillScoreIsOff(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            Arena arena = new Arena(game, false, false, 300, 5, List.of());
            game.send(new C2SStartMatch(arena.match));
            // The same kill as in the previous test, but with kill score off it adds nothing.
            game.run(LOBBY, "kill Bob by Alice");
            assertEquals(0, redScore(arena));
        }
    }

    @Test
    void oneLifeSendsTheEliminatedToTheLobbyAndTheLastTeamStandingWins(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            Arena arena = new Arena(game, false, true, 300, 5, List.of());
            game.send(new C2SStartMatch(arena.match));
            game.run(LOBBY, "kill Carl by Bob");
            String out = game.run("respawn Carl", "tick 1");
            // In one-life mode Carl's death removes him from the match, and he is sent back to
            // Red's lobby at 10.
            assertTrue(out.contains("[chat Carl] Вы выбыли из матча.") && out.contains("[move] Carl 10.5 64 10.5"), out);
            // With Carl out, killing Alice leaves Red with no players, so Blue wins and Alice's
            // screen shows defeat.
            out = game.run("kill Alice by Bob", "tick 1", "look");
            assertTrue(out.contains("Победила команда Blue") && out.contains("\"ПОРАЖЕНИЕ\""), out);
            // Once the match ends, no match stays active.
            assertEquals(null, MatchManager.get().getActiveMatch());
        }
    }

    @Test
    void aHeldFlagScoresAndACapturedWinFlagWins(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // The flags must exist before Arena saves the match, since the match refers to their
            // ids.
            game.run("login Alice op", "setblock 40 64 40 examplemod:flag", "setblock -40 64 -40 examplemod:flag");
            UUID hold = flagAt(40), win = flagAt(-40);
            // The flag at -40 is switched to the capture-win type through its screen.
            game.run("use -40 64 -40");
            game.click("Захват-Победа");
            game.click("Подтвердить");
            // Alice logs out so that Arena's own login of Alice starts from a clean state.
            game.run("logout Alice");
            // A goal of 50 keeps the held flag's points from ending the match before the win flag
            // is tested.
            Arena arena = new Arena(game, false, false, 300, 50, List.of(hold, win));
            game.send(new C2SStartMatch(arena.match));
            // Alice stands one block from the hold flag.
            game.run(LOBBY, "tp Alice 40 64 41", "tick 150");
            // Halfway through the capture the HUD draws the flag's ring with its name below.
            assertTrue(game.run("tick 10", "look").contains("\"Флаг\""));
            game.run("tick 150");
            // After 310 ticks by the flag Red has no point yet.
            assertEquals(0, redScore(arena));
            game.run("tick 100");
            // After 410 ticks Red has one point, so the first point lands between those two marks.
            assertEquals(1, redScore(arena));

            // Standing on the win flag for 300 ticks ends the match with Red's win.
            String out = game.run("tp Alice -40 64 -40", "tick 300", "look");
            assertTrue(out.contains("Победила команда Red") && out.contains("\"ПОБЕДА\""), out);
        }
    }

    @Test
    void theTimerEndsATieAsADrawAndInventoriesComeBack(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // A 5 s timer, which runs out 100 ticks after the lobby.
            Arena arena = new Arena(game, false, false, 5, 5, List.of());
            // These items are held before the start, and they are what must come back at the end.
            game.run("give Alice stick 4", "give Bob dirt 3", "give Carl stone 2");
            game.send(new C2SStartMatch(arena.match));
            // Carl goes offline and Bob is dead when time runs out, which tests the restore for
            // players who are absent and players who are dead.
            game.run(LOBBY, "logout Carl", "kill Bob");
            String out = game.run("tick 100", "inv Alice", "look");
            // Both teams are at 0 when the timer ends, so the match is a draw.
            assertTrue(out.contains("Время матча вышло! Ничья.") && out.contains("\"НИЧЬЯ\""), out);
            assertFalse(out.contains("\"Red 0/5\""), "the ENDED phase hides the scoreboard");
            // Alice gets her stick back, and the kit's items are gone.
            assertTrue(out.contains("[inv] Alice 0: 4x minecraft:stick\n"), out);
            // Bob's dirt comes back when he respawns.
            assertTrue(game.run("respawn Bob", "inv Bob").contains("[inv] Bob 0: 3x minecraft:dirt"));
            assertTrue(game.run("login Carl", "inv Carl").contains("[inv] Carl 0: 2x minecraft:stone"));
            // Carl's stone came back at his next login, after which no restore is kept for him.
            assertFalse(MatchManager.pendingRestores.containsKey(Game.uuid("Carl")));
        }
    }

    /**
     * Finds a flag's id by its x, which works because the two flags sit at different x values.
     */
    private static UUID flagAt(int x) {
        return FlagManager.get().getAllFlags().stream().filter(f -> f.pos().getX() == x).findFirst().orElseThrow().id();
    }
}
