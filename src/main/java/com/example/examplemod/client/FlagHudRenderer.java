/*
 * Draws a capture indicator for each flag in range while the match phase is ACTIVE. The indicators
 * sit in a centred row just below the scoreboard area. Flags come from
 * ClientFlagState.getFlagsInRange and the phase from ClientMatchState. The player's team id from
 * ClientMatchScoreboardState selects blue for the player's team and red for any other team. Each
 * ring has four quarter sectors split by small gaps, and they fill clockwise from the top with
 * capture progress. A dark centre disc and the flag name sit inside and below the ring.
 */
package com.example.examplemod.client;

import com.example.examplemod.matchmaking.ActiveMatch;
import com.example.examplemod.network.s2c.S2CFlagStatesPacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class FlagHudRenderer {

    /**
     * Ring radii in GUI-scaled pixels; SEGMENTS is the number of strip steps per drawn arc.
     */
    private static final int OUTER_R   = 9;
    private static final int INNER_R   = 5;
    private static final int SEGMENTS  = 20;
    /**
     * Total angular gap between neighbouring sectors; half of it is taken from each side of every
     * sector.
     */
    private static final float GAP_RAD = (float) Math.toRadians(9.0);

    /**
     * Vertical layout: ring tops start at y=23+3=26, so ring centres sit at y=35.
     */
    private static final int SCOREBOARD_BOTTOM = 23;
    private static final int GAP_BELOW         = 3;
    private static final int SPACING           = 5;

    private static final int COLOR_MY_TEAM = 0xFF3399FF;
    private static final int COLOR_ENEMY   = 0xFFFF3333;
    private static final int COLOR_BG      = 0xCC1A1A1A;
    private static final int COLOR_BORDER  = 0xFF888888;
    private static final int COLOR_CENTER  = 0xFF080808;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        if (ClientMatchState.getPhase() != ActiveMatch.Phase.ACTIVE) return;

        BlockPos playerPos = mc.player.blockPosition();
        List<S2CFlagStatesPacket.FlagState> nearFlags = ClientFlagState.getFlagsInRange(playerPos);
        if (nearFlags.isEmpty()) return;

        GuiGraphics g = event.getGuiGraphics();
        int sw = mc.getWindow().getGuiScaledWidth();
        Font font = mc.font;
        UUID myTeamId = ClientMatchScoreboardState.getMyTeamId();

        int cy       = SCOREBOARD_BOTTOM + GAP_BELOW + OUTER_R;
        int ringDiam = OUTER_R * 2;
        // Three flags on a 480-wide screen give totalW=3*18+2*5=64 and startX=240-32+9=217. The
        // centres land at 217, 240 and 263, so the middle ring is centred.
        int totalW   = nearFlags.size() * ringDiam + (nearFlags.size() - 1) * SPACING;
        int startX   = sw / 2 - totalW / 2 + OUTER_R;

        // Flushes batched GUI draws so they are submitted before the direct Tesselator draws below
        // and layer in the expected order.
        g.flush();
        Matrix4f mat = g.pose().last().pose();

        for (int idx = 0; idx < nearFlags.size(); idx++) {
            S2CFlagStatesPacket.FlagState flag = nearFlags.get(idx);
            int cx = startX + idx * (ringDiam + SPACING);

            float progress;
            int fillColor;
            // A team that is currently capturing takes priority over the owner. An owned,
            // uncontested flag shows a full ring, and a flag that is neither owned nor being
            // captured shows an empty one.
            if (flag.owningTeam().isPresent() && flag.capturingTeam().isEmpty()) {
                progress = 1f;
                fillColor = flag.owningTeam().get().equals(myTeamId) ? COLOR_MY_TEAM : COLOR_ENEMY;
            } else if (flag.capturingTeam().isPresent()) {
                // Progress is treated as a percentage, so 60 becomes 0.6 of the ring.
                progress = flag.progress() / 100f;
                fillColor = flag.capturingTeam().get().equals(myTeamId) ? COLOR_MY_TEAM : COLOR_ENEMY;
            } else {
                progress = 0f;
                fillColor = COLOR_BG;
            }

            // Each quarter sector spans 90° minus the gap, and its start is shifted by half a gap.
            float sectorSpan = (float) (Math.PI / 2) - GAP_RAD;

            for (int s = 0; s < 4; s++) {
                float sectorStart = s * (float) (Math.PI / 2) + GAP_RAD / 2f;
                float sectorEnd   = sectorStart + sectorSpan;

                // Maps overall progress onto this quarter. At 0.6, sectors 0 and 1 clamp to 1,
                // sector 2 gets (0.6-0.5)/0.25=0.4, and sector 3 clamps to 0.
                float fillFraction = (progress - s * 0.25f) / 0.25f;
                fillFraction = Math.max(0f, Math.min(1f, fillFraction));
                float fillEnd = sectorStart + sectorSpan * fillFraction;

                // The border arc is drawn one pixel larger on each side and then covered by the
                // background arc, leaving a 1px outline; the fill is drawn last on top.
                drawAnnulus(mat, cx, cy, INNER_R - 1, OUTER_R + 1, sectorStart, sectorEnd, COLOR_BORDER);
                drawAnnulus(mat, cx, cy, INNER_R, OUTER_R, sectorStart, sectorEnd, COLOR_BG);

                // Near-zero fills are skipped rather than drawn as a zero-width strip.
                if (fillFraction > 0.001f) {
                    drawAnnulus(mat, cx, cy, INNER_R, OUTER_R, sectorStart, fillEnd, fillColor);
                }
            }

            // The centre disc radius matches the border's inner edge, filling the hole of the
            // ring.
            drawDisc(mat, cx, cy, INNER_R - 1, COLOR_CENTER);

            g.drawCenteredString(font, flag.name(), cx, cy + OUTER_R + 2, 0xFFCCCCCC);
        }
    }

    /**
     * Builds a triangle strip that alternates outer and inner vertices at SEGMENTS+1 angles. Angle
     * 0 points up, because x uses sin and y uses -cos on a downward y axis, and angles grow
     * clockwise.
     */
    private static void drawAnnulus(Matrix4f mat, int cx, int cy,
                                    int innerR, int outerR,
                                    float startAngle, float endAngle, int color) {
        // Unpacks ARGB; for COLOR_BG 0xCC1A1A1A the alpha is 204/255 = 0.8.
        float alpha = ((color >> 24) & 0xFF) / 255f;
        float red   = ((color >> 16) & 0xFF) / 255f;
        float green = ((color >> 8) & 0xFF) / 255f;
        float blue  = (color & 0xFF) / 255f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        float step = (endAngle - startAngle) / SEGMENTS;
        for (int i = 0; i <= SEGMENTS; i++) {
            float angle = startAngle + step * i;
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            buf.addVertex(mat, cx + outerR * sin, cy - outerR * cos, 0)
               .setColor(red, green, blue, alpha);
            buf.addVertex(mat, cx + innerR * sin, cy - innerR * cos, 0)
               .setColor(red, green, blue, alpha);
        }
        BufferUploader.drawWithShader(buf.buildOrThrow());
        RenderSystem.disableBlend();
    }

    /**
     * Draws a triangle fan from the centre through 25 rim points. The first and last rim points
     * coincide at angle 0 and 2π, closing the circle.
     */
    private static void drawDisc(Matrix4f mat, int cx, int cy, int r, int color) {
        float alpha = ((color >> 24) & 0xFF) / 255f;
        float red   = ((color >> 16) & 0xFF) / 255f;
        float green = ((color >> 8) & 0xFF) / 255f;
        float blue  = (color & 0xFF) / 255f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        BufferBuilder buf = Tesselator.getInstance()
                .begin(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.POSITION_COLOR);
        buf.addVertex(mat, cx, cy, 0).setColor(red, green, blue, alpha);
        for (int i = 0; i <= 24; i++) {
            float angle = (float) (2 * Math.PI * i / 24);
            buf.addVertex(mat, cx + r * (float) Math.sin(angle), cy - r * (float) Math.cos(angle), 0)
               .setColor(red, green, blue, alpha);
        }
        BufferUploader.drawWithShader(buf.buildOrThrow());
        RenderSystem.disableBlend();
    }
}
