package com.example.examplemod.client;

import com.example.examplemod.network.s2c.S2CPointHighlightPacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/** Keeps the points of the last S2CPointHighlightPacket for 10 s and outlines their blocks. */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class ClientPointHighlightState {
    /**
     * 200 ticks is 10 s at 20 ticks per second.
     */
    private static final int DURATION_TICKS = 200;

    private static List<S2CPointHighlightPacket.PointData> points = List.of();
    private static int ticksLeft;

    public static void update(S2CPointHighlightPacket pkt) {
        points = pkt.points();
        ticksLeft = DURATION_TICKS;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The countdown runs only while it is positive. At zero the points are dropped, and a new
        // packet restarts the full 200.
        if (ticksLeft > 0 && --ticksLeft == 0) points = List.of();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for every stage, so the boxes are drawn at one stage only. Nothing is
        // drawn when there are no points.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || points.isEmpty()) return;
        Vec3 cam = event.getCamera().getPosition();
        Matrix4f mat = event.getPoseStack().last().pose();

        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        // Seen through walls, so a point is found even when buried
        RenderSystem.disableDepthTest();
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.POSITION_COLOR);
        // Each point gives 12 edges, which is 24 DEBUG_LINES vertices. Corner i yields one edge
        // per clear bit: i=0 yields three and i=7 none. The box starts 0.002 below the block and
        // spans 1.004, so it sits 0.002 outside each face.
        for (S2CPointHighlightPacket.PointData p : points) {
            // Camera-relative block corner, a hair outside so the lines do not flicker on the faces
            float x = (float) (p.pos().getX() - cam.x) - 0.002f, y = (float) (p.pos().getY() - cam.y) - 0.002f,
                    z = (float) (p.pos().getZ() - cam.z) - 0.002f;
            // Lobby green, spawn red
            float r = p.typeOrdinal() == 1 ? 1f : 0.2f, g = p.typeOrdinal() == 1 ? 0.2f : 1f;
            // 12 edges: from corner i (bits x, y, z) along each axis whose bit is clear
            for (int i = 0; i < 8; i++)
                for (int a = 0; a < 3; a++)
                    if ((i >> a & 1) == 0)
                        for (int c : new int[] {i, i | 1 << a})
                            buf.addVertex(mat, x + (c & 1) * 1.004f, y + (c >> 1 & 1) * 1.004f, z + (c >> 2 & 1) * 1.004f)
                                    .setColor(r, g, 0.2f, 1f);
        }
        // buildOrThrow throws on an empty buffer. The early return on no points guarantees at
        // least 24 vertices here.
        BufferUploader.drawWithShader(buf.buildOrThrow());
        // Depth testing is turned back on for everything drawn after this.
        RenderSystem.enableDepthTest();
    }
}
