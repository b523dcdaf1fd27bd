/*
 * Turns key presses and server packets into client screens and cached client state. The two key
 * handlers either open a screen straight away or send a request whose reply comes back through one
 * of the packet handlers. Most handlers first store the packet in a static holder such as
 * ClientTeamState, ClientMatchState or ClientKitState, and only then touch the screen. This order
 * lets a refreshed screen read the new data. Where the matching screen is already open it is
 * refreshed in place rather than replaced.
 */
package com.example.examplemod.client;

import com.example.examplemod.client.gui.CreateMatchScreen;
import com.example.examplemod.client.gui.FlagSetupScreen;
import com.example.examplemod.client.gui.KitClassEditorScreen;
import com.example.examplemod.client.gui.KitGroupDetailScreen;
import com.example.examplemod.client.gui.KitGroupListScreen;
import com.example.examplemod.client.gui.LobbyKitScreen;
import com.example.examplemod.client.gui.MatchMenuScreen;
import com.example.examplemod.client.gui.PointSetupScreen;
import com.example.examplemod.client.gui.TeamMenuScreen;
import com.example.examplemod.client.gui.TeamPanelScreen;
import com.example.examplemod.network.c2s.C2SRequestKitGroups;
import com.example.examplemod.network.c2s.C2SRequestTeamMenuPacket;
import com.example.examplemod.network.s2c.S2CFlagStatesPacket;
import com.example.examplemod.network.s2c.S2CGlowUpdatePacket;
import com.example.examplemod.network.s2c.S2CKitGroupsPacket;
import com.example.examplemod.network.s2c.S2CLobbyKitPacket;
import com.example.examplemod.network.s2c.S2CMatchMenuData;
import com.example.examplemod.network.s2c.S2CMatchResultPacket;
import com.example.examplemod.network.s2c.S2CMatchScoreboardPacket;
import com.example.examplemod.network.s2c.S2CMatchTimerPacket;
import com.example.examplemod.network.s2c.S2COpenCreateMatch;
import com.example.examplemod.network.s2c.S2COpenFlagGui;
import com.example.examplemod.network.s2c.S2COpenPointGui;
import com.example.examplemod.network.s2c.S2CPointHighlightPacket;
import com.example.examplemod.network.s2c.S2CTeamChatPacket;
import com.example.examplemod.network.s2c.S2CTeamMenuPacket;
import com.example.examplemod.network.s2c.S2CTeamPanelPacket;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class ClientEventHandler {

    /**
     * Adds both mappings from KeyBindings to the registration event; consumeClick in onKeyInput
     * only sees presses of mappings registered here.
     */
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.OPEN_TEAM_MENU);
        event.register(KeyBindings.OPEN_KIT_MENU);
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Any open screen, such as a chat or text field, suppresses both hotkeys, so typed letters
        // never open menus on top of it.
        if (mc.screen != null) return;

        if (KeyBindings.OPEN_TEAM_MENU.consumeClick()) {
            // A player already in a team gets the panel built from cached ClientTeamState. Anyone
            // else has to ask the server, which answers with S2CTeamMenuPacket handled by
            // handleTeamMenu.
            if (ClientTeamState.isInTeam()) {
                mc.setScreen(new TeamPanelScreen());
            } else {
                PacketDistributor.sendToServer(new C2SRequestTeamMenuPacket());
            }
        }

        if (KeyBindings.OPEN_KIT_MENU.consumeClick()) {
            // Открываем список классов; данные придут следующим S2CKitGroupsPacket
            mc.setScreen(new KitGroupListScreen());
            // The list screen is shown before the request goes out, so when the reply arrives
            // handleKitGroups finds a KitGroupListScreen open and calls its refresh.
            PacketDistributor.sendToServer(new C2SRequestKitGroups());
        }
    }

    /**
     * Unconditionally replaces whatever screen is open, including one the player opened meanwhile.
     */
    public static void handleTeamMenu(S2CTeamMenuPacket pkt) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new TeamMenuScreen(pkt.entries(), pkt.playerIsInTeam()));
    }

    public static void handleTeamPanel(S2CTeamPanelPacket pkt) {
        Minecraft mc = Minecraft.getInstance();
        // The player's UUID is needed so updatePanel can work out this client's place in the team;
        // with no player the packet is dropped.
        if (mc.player == null) return;

        ClientTeamState.updatePanel(pkt, mc.player.getUUID());

        // An open panel is refreshed even when openScreen is false. A closed panel is only opened
        // when the server explicitly asks.
        if (mc.screen instanceof TeamPanelScreen panel) {
            panel.refresh();
        } else if (pkt.openScreen()) {
            mc.setScreen(new TeamPanelScreen());
        }
    }

    public static void handleTeamChat(S2CTeamChatPacket pkt) {
        // Messages are stored even with the panel closed, so the chat history is complete the next
        // time the panel opens.
        ClientTeamState.addChatMessage(pkt);
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof TeamPanelScreen panel) {
            panel.refreshChat();
        }
    }

    /**
     * Wipes team, glow and match state together. It closes the screen only when that screen is the
     * team panel, so any other open screen is left alone.
     */
    public static void handleClosePanel() {
        ClientTeamState.clear();
        ClientGlowState.clear();
        ClientMatchState.clear();
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof TeamPanelScreen) {
            mc.setScreen(null);
        }
    }

    public static void handleGlowUpdate(S2CGlowUpdatePacket pkt) {
        ClientGlowState.update(pkt.toMap());
    }

    public static void handleOpenPointGui(S2COpenPointGui pkt) {
        Minecraft.getInstance().setScreen(new PointSetupScreen(pkt.pos()));
    }

    public static void handleMatchMenu(S2CMatchMenuData pkt) {
        Minecraft mc = Minecraft.getInstance();
        // Refreshing an open match menu keeps it on screen instead of rebuilding it.
        if (mc.screen instanceof MatchMenuScreen s) {
            s.refresh(pkt.entries());
        } else {
            mc.setScreen(new MatchMenuScreen(pkt.entries()));
        }
    }

    public static void handleOpenCreateMatch(S2COpenCreateMatch pkt) {
        Minecraft.getInstance().setScreen(new CreateMatchScreen(pkt));
    }

    public static void handleMatchResult(S2CMatchResultPacket pkt) {
        MatchResultOverlay.show(pkt);
    }

    public static void handleMatchTimer(S2CMatchTimerPacket pkt) {
        ClientMatchState.update(pkt);
        // Close the lobby kit screen once the match has moved past its first phase.
        if (pkt.phaseOrdinal() >= 1) {
            Minecraft mc = Minecraft.getInstance();
            // Only the lobby kit screen is closed here; any other screen open at that moment
            // stays.
            if (mc.screen instanceof LobbyKitScreen) {
                mc.setScreen(null);
            }
        }
    }

    public static void handlePointHighlight(S2CPointHighlightPacket pkt) {
        ClientPointHighlightState.update(pkt);
    }

    public static void handleLobbyKit(S2CLobbyKitPacket pkt) {
        Minecraft mc = Minecraft.getInstance();
        // Does nothing without a group id, or when ClientKitState has no such group yet. It
        // therefore depends on an earlier S2CKitGroupsPacket having filled the cache.
        if (pkt.groupId().isEmpty()) return;
        UUID groupId = pkt.groupId().get();
        S2CKitGroupsPacket.GroupData group = ClientKitState.findGroup(groupId);
        if (group == null) return;
        mc.setScreen(new LobbyKitScreen(group));
    }

    public static void handleOpenFlagGui(S2COpenFlagGui pkt) {
        Minecraft.getInstance().setScreen(new FlagSetupScreen(pkt));
    }

    public static void handleFlagStates(S2CFlagStatesPacket pkt) {
        ClientFlagState.update(pkt);
    }

    public static void handleMatchScoreboard(S2CMatchScoreboardPacket pkt) {
        ClientMatchScoreboardState.update(pkt);
    }

    public static void handleKitGroups(S2CKitGroupsPacket pkt) {
        // The cache is updated first so any screen opened later sees the new groups. Only the
        // currently open screen of the three kit types is refreshed.
        ClientKitState.update(pkt);
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof KitClassEditorScreen s) {
            // The editor is refreshed only when both its group and its kit are still in the
            // packet. If either was removed, the editor keeps showing its old data.
            pkt.groups().stream()
                .filter(g -> g.id().equals(s.getGroupId()))
                .findFirst()
                .ifPresent(updatedGroup ->
                    updatedGroup.kits().stream()
                        .filter(k -> k.id().equals(s.getKitId()))
                        .findFirst()
                        .ifPresent(updatedKit -> s.refresh(updatedGroup, updatedKit)));
        } else if (mc.screen instanceof KitGroupDetailScreen s) {
            // The detail screen receives only its own group, matched by id. If the id is gone, it
            // is not refreshed.
            pkt.groups().stream()
                .filter(g -> g.id().equals(s.getGroupId()))
                .findFirst()
                .ifPresent(s::refresh);
        } else if (mc.screen instanceof KitGroupListScreen s) {
            s.refresh(pkt.groups());
        }
    }
}
