/*
 * Draws the match scoreboard after the GUI renders, using the phase and seconds from
 * ClientMatchState and the teams from ClientMatchScoreboardState. It returns early unless a player
 * exists, the HUD is shown and the phase is LOBBY or ACTIVE. The panel is wide enough for the
 * longer of two lines: the timer, or all team labels placed in one row.
 */
package com.example.examplemod.client;

import com.example.examplemod.matchmaking.ActiveMatch;
import com.example.examplemod.network.s2c.S2CMatchScoreboardPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** The 23 px match scoreboard at the top centre (FlagHudRenderer draws below it): time, then each team's score. */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class MatchHudRenderer {
    private static final int HEIGHT = 23, GAP = 10;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ActiveMatch.Phase phase = ClientMatchState.getPhase();
        if (mc.player == null || mc.options.hideGui
                || (phase != ActiveMatch.Phase.LOBBY && phase != ActiveMatch.Phase.ACTIVE)) return;
        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.font;
        int s = ClientMatchState.getSeconds();
        // Seconds become m:ss, so 125 gives "2:05"; during LOBBY the text is prefixed with "Лобби
        // ".
        String time = (phase == ActiveMatch.Phase.LOBBY ? "Лобби " : "") + s / 60 + ":" + String.format("%02d", s % 60);

        List<S2CMatchScoreboardPacket.TeamEntry> teams = ClientMatchScoreboardState.getTeams();
        String[] labels = new String[teams.size()];
        int teamsW = 0;
        for (int i = 0; i < labels.length; i++) {
            S2CMatchScoreboardPacket.TeamEntry t = teams.get(i);
            labels[i] = t.name() + " " + t.score() + "/" + t.scoreGoal();
            // teamsW sums the label widths plus one GAP between neighbours, so three labels add
            // two gaps.
            teamsW += font.width(labels[i]) + (i > 0 ? GAP : 0);
        }
        // The 12 adds 6 px of padding on each side.
        int w = Math.max(font.width(time), teamsW) + 12;
        int cx = g.guiWidth() / 2, x0 = cx - w / 2;
        g.fill(x0, 0, x0 + w, HEIGHT, 0xCC1A1A1A);
        g.renderOutline(x0, 0, w, HEIGHT, 0xFF888888);
        g.drawCenteredString(font, time, cx, 3, 0xFFFFFFFF);
        // The row starts half its width left of centre, so the team labels are centred.
        int x = cx - teamsW / 2;
        for (int i = 0; i < labels.length; i++) {
            boolean mine = teams.get(i).teamId().equals(ClientMatchScoreboardState.getMyTeamId());
            // The local team is drawn blue and every other team red; while myTeamId is null, no
            // team matches.
            g.drawString(font, labels[i], x, 13, mine ? 0xFF3399FF : 0xFFFF3333, false);
            x += font.width(labels[i]) + GAP;
        }
    }
}
