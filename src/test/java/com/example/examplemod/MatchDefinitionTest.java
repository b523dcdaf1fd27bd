/*
 * Tests creating and editing match definitions through the menu screens on an Arena fixture, using
 * both coordinate clicks and clicks on drawn labels, then checks the stored MatchDefinition
 * fields. The fixture already saves "Duel" with a 300 s timer, a goal of 5 and kill score and one
 * life off. Each test either builds a second match, edits Duel, or checks refusals through both
 * the command and direct payloads.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.flag.FlagManager;
import com.example.examplemod.matchmaking.MatchDefinition;
import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.MatchTeamSlot;
import com.example.examplemod.matchmaking.PointManager;
import com.example.examplemod.network.c2s.C2SRequestCreateMatch;
import com.example.examplemod.network.c2s.C2SSaveMatch;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatchDefinitionTest {

    /**
     * Matches the exact name, and orElseThrow fails the test when no definition has it.
     */
    private static MatchDefinition named(String name) {
        return MatchDefinitionManager.get().getAll().stream().filter(d -> d.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void createAndSaveThroughTheEditorScreens(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // Kill score and one life start off, the timer at 300 and the goal at 5, so the
            // asserts below pass only if the screens changed them.
            Arena arena = new Arena(game, false, false, 300, 5, List.of());
            // Places a flag so that the parameters screen has one to choose.
            game.run("setblock 40 64 40 examplemod:flag", "cmd match");
            assertTrue(game.click("Создать матч").contains("[screen] open CreateMatchScreen"));
            // Clicks the name box, then types the name.
            game.run("click 340 75", "type Битва");
            game.click("+ Добавить команду");
            game.click("Red");
            game.click("+ Добавить команду");
            game.click("Blue");
            // Red's points: the lobby tab is open first; the popup's ✕ is at 315,98.
            game.run("click 280 78");
            game.click("P10 (10, 64, 10)");
            game.click("Спавн");
            game.click("P20 (20, 64, 20)");
            game.run("click 315 98", "click 280 100");
            // The second team's points are picked the same way, after switching to the lobby tab.
            game.click("Лобби");
            game.click("P-10 (-10, 64, -10)");
            game.click("Спавн");
            game.click("P-20 (-20, 64, -20)");
            // Per the asserts below, the first box turns Red's goal of 5 into 7, the second
            // replaces the timer of 300 with 120, and the clicks at x 333 turn on kill score and
            // one life.
            game.run("click 315 98", "click 340 140", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 7",
                    "click 340 175", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 120", "click 333 195", "click 333 213");
            assertTrue(game.click("...").contains("[screen] open MatchParametersScreen"));
            // Each team is chosen first and then given the "Kits" group.
            game.click("Red");
            game.click("Kits");
            game.click("Blue");
            game.click("Kits");
            // Opens the flags list and selects the flag placed earlier.
            game.click("Флаги");
            game.click("Флаг");
            game.run("click 540 40");
            String out = game.click("Подтвердить");
            // Confirming returns to the match menu, which now lists the new name.
            assertTrue(out.contains("[screen] open MatchMenuScreen") && game.run("look").contains("\"Битва\""), out);

            MatchDefinition def = named("Битва");
            // Wrapping the three values in one list checks them all in a single assert.
            assertEquals(List.of(120, true, true), List.of(def.getTimerSeconds(), def.isKillScoreEnabled(), def.isOneLifeMode()));
            // This world holds only the one placed flag, so it must be the only id saved.
            assertEquals(List.of(FlagManager.get().getAllFlags().iterator().next().id()), def.getFlagIds());
            MatchTeamSlot red = def.getTeams().get(0), blue = def.getTeams().get(1);
            assertEquals(List.of(arena.red, 7, arena.group), List.of(red.getTeamId(), red.getScoreGoal(), red.getKitGroupId()));
            assertEquals(List.of(arena.blue, arena.group), List.of(blue.getTeamId(), blue.getKitGroupId()));
            // Each of the four point lists is mapped to the x of its first point; 10, 20, -10 and
            // -20 match P10, P20, P-10 and P-20.
            assertEquals(List.of(10, 20, -10, -20), Stream.of(red.getLobbyPointIds(), red.getSpawnPointIds(),
                    blue.getLobbyPointIds(), blue.getSpawnPointIds())
                    .map(ids -> PointManager.get().getPoint(ids.get(0)).getPos().getX()).toList());
        }
    }

    @Test
    void editingUpdatesTheSameDefinition(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            Arena arena = new Arena(game, false, false, 300, 5, List.of());
            game.run("cmd match");
            game.click("Duel");
            assertTrue(game.click("Редактировать").contains("[screen] open CreateMatchScreen"));
            assertTrue(game.run("look").contains("\"Duel\""));
            // The timer becomes 90 and kill score is switched on; "resize" lays the screen out
            // again before saving, so the entered values must survive it.
            game.run("click 340 175", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 90",
                    "click 333 195", "resize");
            assertTrue(game.click("Подтвердить").contains("[chat Alice] Матч «Duel» обновлён."));
            // Still one definition: the edit reused Duel's id instead of adding another.
            assertEquals(1, MatchDefinitionManager.get().getAll().size());
            MatchDefinition def = MatchDefinitionManager.get().get(arena.match);
            // Kill score is on, and the two team slots from the fixture are kept.
            assertEquals(List.of(90, true, 2), List.of(def.getTimerSeconds(), def.isKillScoreEnabled(), def.getTeams().size()));
        }
    }

    @Test
    void blankNamesAndNonOperatorsAreRefused(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            Arena arena = new Arena(game, false, false, 300, 5, List.of());
            game.run("cmd match");
            game.click("Создать матч");
            // With the name box left empty, confirming does not close the screen.
            assertFalse(game.click("Подтвердить").contains("[screen] closed"));

            // Bob is not an operator, so the match command is hidden from him.
            String out = game.run("as Bob", "cmd match");
            assertTrue(out.contains("[chat Bob] Unknown or incomplete command"), out);
            // Both payloads name Duel's id, yet the server refuses them.
            assertTrue(game.send(new C2SRequestCreateMatch(Optional.of(arena.match))).contains("[chat Bob] Нет прав."));
            out = game.send(new C2SSaveMatch(Optional.of(arena.match), "Bob's", "", 10, true, true, List.of(), List.of()));
            assertTrue(out.contains("[chat Bob] Нет прав."), out);
            // The refused save did not rename Duel.
            assertEquals("Duel", MatchDefinitionManager.get().get(arena.match).getName());
        }
    }
}
