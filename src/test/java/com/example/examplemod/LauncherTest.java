/*
 * Smoke test for the launcher with the mod loaded: an operator using a flag block opens its setup
 * screen, a non-operator is refused, and key G opens the team menu.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {

    @Test
    void launcherLoadsTheModAndKeyGReachesClientEventHandler(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            String out = game.run("login Alice op", "setblock 5 64 5 examplemod:flag", "use 5 64 5");
            assertTrue(out.contains("[screen] open FlagSetupScreen \"Настройка флага\""), out);

            // Bob is now the acting player, so the next use is his.
            out = game.run("login Bob", "as Bob", "use 5 64 5");
            assertTrue(out.contains("[chat Bob] Нет прав."), out);

            // G is a registered key mapping: ClientEventHandler asks the server, which opens the menu.
            out = game.run("key G");
            assertTrue(out.contains("[screen] open TeamMenuScreen"), out);
        }
    }
}
