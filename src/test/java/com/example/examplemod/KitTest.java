/*
 * Walks the kit editor from the EQUAL key through a group, a class, a cell and an object. It
 * checks that the object captures the operator's inventory items, that deleting it and going back
 * update what the screens show, and that a non-operator's add is refused.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.kit.KitCell;
import com.example.examplemod.kit.KitGroupManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KitTest {

    @Test
    void editingFromKeyEqualToAnObjectHoldingTheGivenItems(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // The sword and the bread are the items the new object must capture.
            String out = game.run("login Alice op", "give Alice diamond_sword 1", "give Alice bread 16", "key EQUAL");
            assertTrue(out.contains("[screen] open KitGroupListScreen"), out);
            game.run("type Пехота");
            game.click("Добавить");
            assertTrue(game.click("Пехота  (классов: 0)").contains("[screen] open KitGroupDetailScreen"));
            game.run("type Штурм");
            game.click("Добавить");
            assertTrue(game.click("Штурм  (ячеек: 0)").contains("[screen] open KitClassEditorScreen"));
            game.run("type Оружие");
            game.click("+ Ячейка");
            game.click("■ Оружие");
            game.run("type Набор");
            game.click("+ Объект");
            // The object lists its items in inventory slot order: one sword, then 16 bread.
            assertTrue(game.run("look").contains("\"    • Набор: 1x diamond_sword, 16x bread\""));
            KitCell cell = KitGroupManager.get().getGroups().get(0).getKits().get(0).getCells().get(0);
            assertEquals(2, cell.getObjects().get(0).getItems().size());
            // Making the object leaves Alice's inventory as it was.
            assertTrue(game.run("inv Alice").contains("0: 1x minecraft:diamond_sword 1: 16x minecraft:bread"));

            // The click at 484,100 removes the object, as the next assert shows.
            game.run("click 484 100");
            assertTrue(cell.getObjects().isEmpty());
            game.click("Назад");
            game.click("Назад");
            // After going back twice, the group's row counts the one class.
            assertTrue(game.run("look").contains("\"Пехота  (классов: 1)\""));
        }
    }

    @Test
    void nonOperatorsCannotEdit(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            game.run("login Bob", "key EQUAL", "type Пехота");
            // The refusal is only a chat message; no group gets stored.
            assertTrue(game.click("Добавить").contains("[chat Bob] Нет прав."));
            assertTrue(KitGroupManager.get().getGroups().isEmpty());
        }
    }
}
