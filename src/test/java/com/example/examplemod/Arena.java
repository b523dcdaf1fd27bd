/*
 * Builds shared setup for the match tests by sending the payloads the screens would send, then
 * reads the server managers to capture the ids they assigned. Each step needs the one before it:
 * teams and points must exist before the match can refer to them, and each kit edit needs the id
 * that the previous edit created. The constructor arguments go straight into the saved match, so
 * each test chooses its scoring, lives, timer, goal and flags.
 */
package com.example.examplemod;

import static com.example.examplemod.network.c2s.C2SKitEditPacket.Action.ADD_CELL;
import static com.example.examplemod.network.c2s.C2SKitEditPacket.Action.ADD_GROUP;
import static com.example.examplemod.network.c2s.C2SKitEditPacket.Action.ADD_KIT;
import static com.example.examplemod.network.c2s.C2SKitEditPacket.Action.ADD_OBJECT;

import com.example.examplemod.kit.KitGroup;
import com.example.examplemod.kit.KitGroupManager;
import com.example.examplemod.matchmaking.MatchDefinitionManager;
import com.example.examplemod.matchmaking.MatchPoint;
import com.example.examplemod.matchmaking.PointManager;
import com.example.examplemod.network.c2s.C2SCreateTeamPacket;
import com.example.examplemod.network.c2s.C2SJoinTeamPacket;
import com.example.examplemod.network.c2s.C2SKitEditPacket;
import com.example.examplemod.network.c2s.C2SSaveMatch;
import com.example.examplemod.network.c2s.C2SSavePointPacket;
import com.example.examplemod.team.TeamManager;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;

/**
 * Teams Red (Alice, Carl) and Blue (Bob), a lobby and a spawn point each, the kit group "Kits"
 * (class Warrior, cell Food, objects Bread: 16 bread, the default, and Feast: 16 bread and 3 apples)
 * and the match "Duel", made through the payloads the screens send. The client plays as Alice, an
 * operator, who holds nothing when the match is saved.
 */
class Arena {
    final UUID red, blue, group, match;

    /**
     * killScore, oneLife and timerSeconds become match settings; scoreGoal is used for both team
     * slots; flags lists the flag ids the match uses.
     */
    Arena(Game game, boolean killScore, boolean oneLife, int timerSeconds, int scoreGoal, List<UUID> flags)
            throws InterruptedException {
        // Alice is the operator and the acting player until an "as" command switches to someone
        // else.
        game.run("login Alice op", "login Bob", "login Carl");
        game.send(new C2SCreateTeamPacket("Red", ""));
        game.run("as Bob");
        // Bob is acting here, so he creates Blue and becomes its member.
        game.send(new C2SCreateTeamPacket("Blue", ""));
        // Teams get random UUIDs when created, so their ids are read back through a member.
        red = TeamManager.get().getPlayerTeam(Game.uuid("Alice")).getId();
        blue = TeamManager.get().getPlayerTeam(Game.uuid("Bob")).getId();
        game.run("as Carl");
        game.send(new C2SJoinTeamPacket(red));
        game.run("as Alice");
        // Type 0 points serve as lobbies and type 1 points as spawns: Red gets the lobby at 10 and
        // the spawn at 20, Blue the lobby at -10 and the spawn at -20.
        point(game, 10, 0);
        point(game, 20, 1);
        point(game, -10, 0);
        point(game, -20, 1);

        // An object is made from what Alice holds, so at this moment Bread captures the 16 bread.
        game.run("give Alice bread 16");
        kitEdit(game, ADD_GROUP, null, null, null, "Kits");
        // Index 0 assumes "Kits" is the only group at this point.
        KitGroup kits = KitGroupManager.get().getGroups().get(0);
        group = kits.getId();
        kitEdit(game, ADD_KIT, group, null, null, "Warrior");
        UUID kit = kits.getKits().get(0).getId();
        kitEdit(game, ADD_CELL, group, kit, null, "Food");
        UUID cell = kits.getKits().get(0).getCells().get(0).getId();
        kitEdit(game, ADD_OBJECT, group, kit, cell, "Bread");
        // The bread is still in Alice's inventory, so Feast captures it together with the 3
        // apples.
        game.run("give Alice apple 3");
        kitEdit(game, ADD_OBJECT, group, kit, cell, "Feast");
        // Alice's death outside a match drops the items the objects were made of.
        game.run("kill Alice", "respawn Alice");

        // An empty id asks for a new definition; MatchDefinitionTest sends an existing id to
        // update one.
        game.send(new C2SSaveMatch(Optional.empty(), "Duel", "", timerSeconds, killScore, oneLife, List.of(
                new C2SSaveMatch.TeamSlotData(red, "Red", List.of(pointAt(10)), List.of(pointAt(20)), scoreGoal, Optional.of(group)),
                new C2SSaveMatch.TeamSlotData(blue, "Blue", List.of(pointAt(-10)), List.of(pointAt(-20)), scoreGoal, Optional.of(group))),
                flags));
        // Takes the first definition, which assumes "Duel" is the only one saved.
        match = MatchDefinitionManager.get().getAll().iterator().next().getId();
    }

    private static void point(Game game, int at, int type) throws InterruptedException {
        // Example: at -10 saves "P-10" at (-10, 64, -10).
        game.send(new C2SSavePointPacket(new BlockPos(at, 64, at), "P" + at, type));
    }

    /**
     * Matches on x alone, which works because every point has a distinct x; orElseThrow makes
     * setup fail when the point is missing.
     */
    private static UUID pointAt(int at) {
        return PointManager.get().getAllPoints().stream().filter(p -> p.getPos().getX() == at)
                .map(MatchPoint::getId).findFirst().orElseThrow();
    }

    private static void kitEdit(Game game, C2SKitEditPacket.Action action, UUID group, UUID kit, UUID cell, String name)
            throws InterruptedException {
        // Null ids become empty Optionals, and the fifth field is left empty on every edit made
        // here.
        game.send(new C2SKitEditPacket(action, Optional.ofNullable(group), Optional.ofNullable(kit),
                Optional.ofNullable(cell), Optional.empty(), name));
    }
}
