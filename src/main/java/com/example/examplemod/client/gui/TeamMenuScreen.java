/*
 * Lists the teams sent by the server five rows at a time, with a join button on each visible row
 * plus a create button and a close button. The list is copied once in the constructor and never
 * changes. Scrolling only moves the scroll index. Because the join buttons are widgets placed for
 * the visible rows, mouseScrolled calls rebuildWidgets so that init recreates them at the new
 * offset. When the player already belongs to a team, every join button and the create button are
 * disabled.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.c2s.C2SJoinTeamPacket;
import com.example.examplemod.network.s2c.S2CTeamMenuPacket;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Every team with a join button per row; the wheel scrolls the rows. */
public class TeamMenuScreen extends Screen {

    private static final int W = 300, H = 210, LIST_TOP = 20, ROW = 30, ROWS = 5;
    private static final int COLOR_BG          = 0xFF1A1A1A;
    private static final int COLOR_WHITE       = 0xFFFFFFFF;
    private static final int COLOR_ORANGE      = 0xFFFF8800;
    private static final int COLOR_DARKER_GRAY = 0xFF333333;
    private static final int COLOR_GREEN       = 0xFF22CC44;
    private static final int COLOR_GRAY        = 0xFF888888;
    private static final int COLOR_ERROR       = 0xFFFF4444;

    private final List<S2CTeamMenuPacket.TeamEntry> entries;
    private final boolean inTeam;
    private int scroll, lx, ty;

    public TeamMenuScreen(List<S2CTeamMenuPacket.TeamEntry> entries, boolean playerIsInTeam) {
        super(Component.literal("Команды"));
        // Immutable copy, so later changes to the caller's list cannot shift rows under existing
        // buttons.
        this.entries = List.copyOf(entries);
        this.inTeam = playerIsInTeam;
    }

    /** Cuts s to width w, marking the cut with "…". */
    static String fit(Font f, String s, int w) {
        // Text that already fits is returned as is. Otherwise characters are dropped from the end
        // one at a time until the text plus the ellipsis fits. If even the ellipsis alone is wider
        // than w, the result is just the ellipsis.
        if (f.width(s) <= w) return s;
        while (!s.isEmpty() && f.width(s + "…") > w) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    @Override
    protected void init() {
        lx = (width - W) / 2;
        ty = (height - H) / 2;
        // Clamps a kept offset into 0..size-5; for example, 8 teams allow offsets 0 to 3. With
        // five or fewer teams, size-5 is negative and the max pins the offset to 0.
        scroll = Math.max(0, Math.min(scroll, entries.size() - ROWS));
        // Join buttons only for the visible rows; rebuilt on scroll.
        for (int i = scroll; i < Math.min(scroll + ROWS, entries.size()); i++) {
            // The lambda captures this entry, so each button joins the team of its own row.
            S2CTeamMenuPacket.TeamEntry e = entries.get(i);
            Button b = Button.builder(Component.literal("Вступить"),
                            btn -> PacketDistributor.sendToServer(new C2SJoinTeamPacket(e.id())))
                    .bounds(lx + W - 70, ty + LIST_TOP + (i - scroll) * ROW + 5, 62, 18).build();
            b.active = !inTeam;
            addRenderableWidget(b);
        }
        Button create = Button.builder(Component.literal("Создать команду"),
                        btn -> minecraft.setScreen(new CreateTeamScreen(this)))
                .bounds(lx + W / 2 - 60, ty + H - 26, 120, 20).build();
        create.active = !inTeam;
        addRenderableWidget(create);
        addRenderableWidget(Button.builder(Component.literal("✕"), btn -> onClose())
                .bounds(lx + W - 22, ty + 2, 18, 14).build());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_WHITE);
        g.drawString(font, "Команды", lx + 8, ty + 6, COLOR_ORANGE, false);

        for (int i = scroll; i < Math.min(scroll + ROWS, entries.size()); i++) {
            S2CTeamMenuPacket.TeamEntry e = entries.get(i);
            int rx = lx + 4, ry = ty + LIST_TOP + (i - scroll) * ROW;
            g.renderOutline(rx, ry, W - 8, ROW - 2, COLOR_DARKER_GRAY);
            String name = fit(font, e.name(), 160);
            g.drawString(font, name, rx + 6, ry + 4, COLOR_WHITE, false);
            // The member count starts 6px after the trimmed name (rx+12 versus rx+6 for the name).
            g.drawString(font, "(" + e.memberCount() + " чел.)", rx + 12 + font.width(name), ry + 4, COLOR_GREEN, false);
            g.drawString(font, fit(font, e.description(), W - 90), rx + 6, ry + 16, COLOR_GRAY, false);
        }
        if (entries.isEmpty())
            g.drawCenteredString(font, "Команд пока нет. Создайте первую!", lx + W / 2, ty + 80, COLOR_GRAY);
        if (inTeam)
            g.drawCenteredString(font, "Вы уже состоите в команде", lx + W / 2, ty + H - 38, COLOR_ERROR);

        super.render(g, mx, my, delta);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Moves one row per wheel event whatever the delta's size: a positive sy (wheel up) lowers
        // the offset, and the same 0..size-5 clamp as in init applies.
        int s = Math.max(0, Math.min(entries.size() - ROWS, scroll - (int) Math.signum(sy)));
        if (s != scroll) {
            scroll = s;
            rebuildWidgets();
        }
        // The event is always consumed, even at either end of the list.
        return true;
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float d) {}
}
