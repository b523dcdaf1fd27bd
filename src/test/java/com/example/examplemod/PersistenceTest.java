/*
 * Checks that state written during one Game session on a temporary world folder is read back by a
 * second session on the same folder. The first session only builds an Arena and closes. Closing it
 * must empty PointManager, so the counts seen later come from what the second Game loads. The
 * second session checks the team, four points, a kit group holding 16 bread and a match, using key
 * presses, the look dump of drawn strings and the manager singletons.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.matchmaking.PointManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {

    @Test
    void aSecondRunSeesTheFirstRunsTeamPointsKitGroupAndMatch(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // Building the Arena is all the first run does, so whatever it creates must reach the
            // world folder by the time the Game closes.
            new Arena(game, false, false, 300, 5, List.of());
        }
        assertTrue(PointManager.get().getAllPoints().isEmpty(), "the stop clears the managers");
        try (Game game = new Game(world)) {
            assertTrue(game.run("login Alice op", "key G", "look").contains("\"Red\""));
            assertEquals(4, PointManager.get().getAllPoints().size());
            // ESCAPE closes the screen G opened, so the screen look reads next is the one EQUAL
            // opens.
            game.run("key ESCAPE", "key EQUAL");
            assertTrue(game.run("look").contains("\"Kits  (классов: 1)\""));
            // Takes the first group, kit, cell, object and item in turn; every one of those lists
            // must be non-empty or get(0) throws.
            ItemStack bread = KitGroupManager.get().getGroups().get(0).getKits().get(0).getCells().get(0)
                    .getObjects().get(0).getItems().get(0);
            // Joins the count and hover name so one assert covers both, giving "16 bread".
            assertEquals("16 bread", bread.getCount() + " " + bread.getHoverName().getString());
            game.run("key ESCAPE", "cmd match");
            assertTrue(game.run("look").contains("\"Duel\""));
        }
    }
}
