/*
 * Keeps the last match result packet and draws its title, plus an optional winner line, in a box
 * centred horizontally a third of the way down the screen. show starts a 100-tick countdown. The
 * client tick handler lowers it and clears the overlay when it reaches zero.
 */
package com.example.examplemod.client;

import com.example.examplemod.network.s2c.S2CMatchResultPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Shows the match result in the middle of the HUD for 5 seconds. */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class MatchResultOverlay {
    private static S2CMatchResultPacket shown;
    private static int ticksLeft;

    public static void show(S2CMatchResultPacket pkt) {
        shown = pkt;
        // 100 ticks at 20 per second gives the five seconds.
        ticksLeft = 100;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // A new show during the countdown restarts it at 100.
        if (shown != null && --ticksLeft <= 0) shown = null;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (shown == null) return;
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.font;
        String title = switch (shown.result()) {
            case VICTORY -> "ПОБЕДА";
            case DEFEAT -> "ПОРАЖЕНИЕ";
            case DRAW -> "НИЧЬЯ";
        };
        int color = switch (shown.result()) {
            case VICTORY -> 0xFF22CC44;
            case DEFEAT -> 0xFFFF3333;
            case DRAW -> 0xFFFFCC00;
        };
        // An empty winner name drops the second line and shrinks the box from 36 to 24 px.
        String winner = shown.winnerName().isEmpty() ? "" : "Победила команда: " + shown.winnerName();
        // The 30 adds a 15 px margin on each side of the wider text.
        int w = Math.max(font.width(title), font.width(winner)) + 30, h = winner.isEmpty() ? 24 : 36;
        int cx = g.guiWidth() / 2, y = g.guiHeight() / 3;
        g.fill(cx - w / 2, y, cx + w / 2, y + h, 0xE0101010);
        g.renderOutline(cx - w / 2, y, w, h, color);
        g.drawCenteredString(font, title, cx, y + 8, color);
        if (!winner.isEmpty()) g.drawCenteredString(font, winner, cx, y + 21, 0xFFFFFFFF);
    }
}
