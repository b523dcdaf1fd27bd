/*
 * Drives team features end to end through the Game launcher, using scripted logins, key presses,
 * clicks on labelled buttons or coordinates, typed text and raw packets. Each test asserts on the
 * launcher's printed output, the look dump of drawn strings and TeamManager's state. Two helpers
 * share the setup: createWolves has Alice create the team through the menu, then bobJoins switches
 * to Bob and joins it, so they must run in that order. Each test gets a fresh Game on its own
 * temporary world folder.
 */
package com.example.examplemod;

import static com.example.examplemod.Game.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.ClientEventHandler;
import com.example.examplemod.network.c2s.C2SCreateTeamPacket;
import com.example.examplemod.team.Team;
import com.example.examplemod.team.TeamManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeamTest {

    /** Alice, in no team, presses G and creates "Wolves" through the menu and CreateTeamScreen. */
    private static String createWolves(Game game) throws InterruptedException {
        // Alice logs in as operator; Bob is logged in here too so bobJoins can switch to him
        // later.
        game.run("login Alice op", "login Bob", "key G");
        game.click("Создать команду");
        // The click at 300,185 moves focus from the name box to the description box, so "Лучшие"
        // becomes the description the first test asserts.
        game.run("type Wolves", "click 300 185", "type Лучшие");
        // Returns the output of the final click so callers can check which screen opened.
        return game.click("создать");
    }

    /** Bob's client starts with no team state of its own (the launcher has one client for all). */
    private static String bobJoins(Game game) throws InterruptedException {
        game.run("as Bob");
        // Clears the panel left over from Alice's session before Bob presses G on the same client.
        ClientEventHandler.handleClosePanel();
        game.run("key G");
        return game.click("Вступить");
    }

    @Test
    void createOpensThePanelWithTheCreatorAsMember(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            String out = createWolves(game);
            // The creator goes straight to TeamPanelScreen instead of back to the menu.
            assertTrue(out.contains("[screen] open TeamPanelScreen"), out);
            Team team = TeamManager.get().getPlayerTeam(uuid("Alice"));
            assertEquals("Wolves", team.getName());
            assertEquals("Лучшие", team.getDescription());
            // ● marks an online member; the next test expects ○ once Alice has logged out.
            assertTrue(game.run("look").contains("\"● Alice\""));
        }
    }

    @Test
    void joinOpensThePanelOfTheWholeTeam(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            createWolves(game);
            String out = bobJoins(game);
            assertTrue(out.contains("[screen] open TeamPanelScreen"), out);
            out = game.run("look");
            // "Участники (2)" counts both members, and both show as online.
            assertTrue(out.contains("\"Участники (2)\"") && out.contains("\"● Alice\"") && out.contains("\"● Bob\""), out);
            // Alice's logout reaches Bob's open panel as a refresh.
            assertTrue(game.run("logout Alice", "look").contains("\"○ Alice\""));
        }
    }

    @Test
    void chatLineReachesThePanel(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            createWolves(game);
            // The line typed into the open panel and sent with ENTER comes back prefixed with the
            // sender's name.
            assertTrue(game.run("type привет всем", "key ENTER", "look").contains("\"Alice: привет всем\""));
        }
    }

    @Test
    void leaveClosesThePanelAndAnEmptyTeamIsRemoved(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            createWolves(game);
            bobJoins(game);
            // Bob leaves, so his screen closes and Alice stays as the only member.
            assertTrue(game.click("Покинуть команду").contains("[screen] closed"));
            Team team = TeamManager.get().getPlayerTeam(uuid("Alice"));
            assertEquals(1, team.getMembers().size());

            // Alice's client comes back: the login sends her the panel, and G opens it.
            game.run("as Alice", "logout Alice", "login Alice", "key G");
            // The last member leaving removes the team, so getTeam by its id then gives null and
            // the menu shows the empty-list text.
            game.click("Покинуть команду");
            assertNull(TeamManager.get().getTeam(team.getId()));
            assertTrue(game.run("key G", "look").contains("Команд пока нет"));
        }
    }

    @Test
    void badNamesDuplicatesAndSecondTeamsAreRefused(@TempDir Path world) throws Exception {
        try (Game game = new Game(world)) {
            // Same start as createWolves, but the empty and too-short names are tried first.
            game.run("login Alice op", "login Bob", "key G");
            game.click("Создать команду");
            // With an empty name the screen stays open and shows the prompt.
            game.click("создать");
            assertTrue(game.run("look").contains("\"Введите название команды\""));
            // The click at 300,148 focuses the name box; "Wo" has 2 characters, one below the
            // minimum of 3 in the error.
            game.run("click 300 148", "type Wo");
            game.click("создать");
            assertTrue(game.run("look").contains("\"Название слишком короткое (мин. 3)\""));
            // Appending "lves" gives "Wolves", which is accepted.
            game.run("click 300 148", "type lves");
            game.click("создать");

            // A raw packet skips the screen; Alice is already in Wolves, so she gets the
            // already-a-member chat line.
            String out = game.send(new C2SCreateTeamPacket("Other", ""));
            assertTrue(out.contains("[chat Alice] Вы уже состоите в команде."), out);
            game.run("as Bob");
            // "wolves" differs from "Wolves" only in case, yet it is refused as existing.
            out = game.send(new C2SCreateTeamPacket("wolves", ""));
            assertTrue(out.contains("[chat Bob] Команда «wolves» уже существует."), out);
            // Neither refused packet added a team.
            assertEquals(1, TeamManager.get().getAllTeams().size());
        }
    }
}
