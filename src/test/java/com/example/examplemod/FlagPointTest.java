/*
 * Drives the flag block's setup screen and the point editor through a Game session, then checks
 * what the server stored. The first test closes its session and opens a second one on the same
 * world folder, so the flag's settings must survive saving and loading. The other tests check the
 * point highlight's lifetime and the refusal of non-operators and of bad input, both through the
 * screens and through direct payloads.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.flag.FlagManager;
import com.example.examplemod.flag.FlagType;
import com.example.examplemod.matchmaking.MatchPoint;
import com.example.examplemod.matchmaking.PointManager;
import com.example.examplemod.network.c2s.C2SSavePointPacket;
import com.example.examplemod.network.c2s.C2SSetupFlag;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlagPointTest {

    @Test
    void flagSettingsReachTheBlockEntityAndSurviveARestart(@TempDir Path world) throws Exception {
        // The first session edits the flag, and closing it ends the launcher on this world folder.
        try (Game game = new Game(world)) {
            game.run("login Alice op", "setblock 5 64 5 examplemod:flag", "use 5 64 5");
            // The name box has the focus and holds "Флаг"; the radius box sits at 200,161.
            game.run("key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type Север",
                    "click 210 168", "key BACKSPACE", "type 200");
            game.click("Захват-Победа");
            assertTrue(game.click("Подтвердить").contains("[screen] closed"));
        }
        // The second session loads the same folder, so these values come from saved data.
        try (Game game = new Game(world)) {
            FlagManager.FlagInfo flag = List.copyOf(FlagManager.get().getAllFlags()).get(0);
            assertEquals("Север", flag.name());
            // The typed 200 is stored as 64, so the radius is capped at 64.
            assertEquals(64, flag.radius());
            assertEquals(FlagType.CAPTURE_WIN, flag.type());
            // The reopened screen shows the loaded name and the capped radius.
            String out = game.run("login Alice op", "use 5 64 5", "look");
            assertTrue(out.contains("\"Север\"") && out.contains("\"64\""), out);
        }
    }

    @Test
    void pointIsStoredAndHighlightedForAFewSeconds(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // The point command takes the block Alice stands in, so the point lands at (10, 64,
            // 5).
            String out = game.run("login Alice op", "tp Alice 10 64 5", "cmd point");
            assertTrue(out.contains("[screen] open PointSetupScreen"), out);
            game.run("type Лобби A");
            game.click("Спавн");
            out = game.click("Подтвердить");
            assertTrue(out.contains("[screen] closed"), out);
            MatchPoint point = List.copyOf(PointManager.get().getAllPoints()).get(0);
            assertEquals(MatchPoint.Type.SPAWN, point.getType());
            assertEquals(new BlockPos(10, 64, 5), point.getPos());
            // display() joins the name with the position in parentheses.
            assertEquals("Лобби A (10, 64, 5)", point.display());

            assertTrue(game.run("look").contains("world draws"));
            // After 200 ticks, which is 10 seconds at 20 ticks a second, the highlight is gone.
            assertFalse(game.run("tick 200", "look").contains("world draws"));
        }
    }

    @Test
    void nonOperatorsAndBadInputAreRefused(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            game.run("login Alice op", "setblock 5 64 5 examplemod:flag", "use 5 64 5",
                    "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE");
            // The four backspaces emptied the name box, and Enter with no name leaves the screen
            // open.
            assertFalse(game.run("key ENTER").contains("[screen] closed"));
            game.run("type Юг", "click 210 168", "key BACKSPACE", "type x");
            // A radius that is not a number also keeps the screen open.
            assertFalse(game.run("key ENTER").contains("[screen] closed"));

            // Bob is not an operator, so using the flag is refused in chat and the point command
            // is unknown to him.
            String out = game.run("login Bob", "as Bob", "use 5 64 5", "cmd point");
            assertTrue(out.contains("[chat Bob] Нет прав.") && out.contains("[chat Bob] Unknown or incomplete command"), out);
            // Payloads sent without any screen are refused by the server as well.
            assertTrue(game.send(new C2SSetupFlag(new BlockPos(5, 64, 5), "Юг", 3, 1)).contains("[chat Bob] Нет прав."));
            assertTrue(game.send(new C2SSavePointPacket(new BlockPos(1, 64, 1), "P", 0)).contains("[chat Bob] Нет прав."));
            // Nothing Alice or Bob sent changed the flag, so it keeps its original name.
            assertEquals("Флаг", List.copyOf(FlagManager.get().getAllFlags()).get(0).name());
            assertTrue(PointManager.get().getAllPoints().isEmpty());
        }
    }
}
