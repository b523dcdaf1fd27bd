/*
 * Edits two per-match settings on the client: the kit group each team uses and which flags are
 * included, on a panel of at most 460×300 inside the window. A top tab picks kits or flags; the
 * kits tab lists teams, a click on a team opens a group list for that team, and a click on a group
 * toggles that assignment and returns to the team list. Changes are written straight into the map
 * and set passed to the constructor, and closing runs the supplied callback. Drawing and click
 * handling compute the same row rectangles separately, so a layout change must be made in both.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.s2c.S2COpenCreateMatch;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MatchParametersScreen extends Screen {

    /**
     * Panel size, set in init from the window size rather than fixed.
     */
    private int W, H;

    private static final int COLOR_BG        = 0xFF111111;
    private static final int COLOR_BG2       = 0xFF161622;
    private static final int COLOR_BORDER    = 0xFFFFFFFF;
    private static final int COLOR_DIVIDER   = 0xFF444444;
    private static final int COLOR_ORANGE    = 0xFFFF8800;
    private static final int COLOR_WHITE     = 0xFFFFFFFF;
    private static final int COLOR_GRAY      = 0xFF888888;
    private static final int COLOR_GREEN     = 0xFF22CC44;
    private static final int COLOR_RED       = 0xFFDD2222;
    private static final int COLOR_SEL       = 0xFF223344;
    private static final int COLOR_SEL_G     = 0xFF224422;

    private final List<S2COpenCreateMatch.TeamEntry>  teams;
    private final List<S2COpenCreateMatch.GroupEntry> groups;
    private final List<S2COpenCreateMatch.FlagEntry>  availableFlags;
    /**
     * Team id to kit group id; a team absent from the map has no group. This map and
     * assignedFlagIds are modified in place by mouseClicked, so the caller sees the edits through
     * its own references.
     */
    private final Map<UUID, UUID>  teamKitGroups;
    private final Set<UUID>        assignedFlagIds;
    /**
     * Run by onClose, so the caller decides what the close button and the Escape key do.
     */
    private final Runnable onBack;

    private enum TopTab { KITS, FLAGS }
    private TopTab topTab = TopTab.KITS;

    private enum KitView { TEAMS, GROUPS }
    /**
     * Inside the kits tab, whether the team list or the group picker for selectedTeamId is shown.
     */
    private KitView kitView = KitView.TEAMS;
    /**
     * Team whose group is being chosen; set when a team row is clicked and cleared when leaving
     * the group picker.
     */
    private UUID selectedTeamId = null;

    /**
     * Scroll offsets are only kept non-negative here; the upper limit is applied with clamp each
     * time a list is drawn or clicked.
     */
    private int teamScroll  = 0;
    private int groupScroll = 0;
    private int flagScroll  = 0;

    private int lx, ty;

    public MatchParametersScreen(
            List<S2COpenCreateMatch.TeamEntry>  teams,
            List<S2COpenCreateMatch.GroupEntry> groups,
            List<S2COpenCreateMatch.FlagEntry>  availableFlags,
            Map<UUID, UUID>  teamKitGroups,
            Set<UUID>        assignedFlagIds,
            Runnable onBack) {
        super(Component.literal("Параметры матча"));
        this.teams           = teams;
        this.groups          = groups;
        this.availableFlags  = availableFlags;
        this.teamKitGroups   = teamKitGroups;
        this.assignedFlagIds = assignedFlagIds;
        this.onBack          = onBack;
    }

    @Override
    protected void init() {
        // Leaves at least 10 px of margin on each side; e.g. a screen 400 tall gives H = 300, one
        // 250 tall gives H = 230.
        this.W = Math.min(460, this.width  - 20);
        this.H = Math.min(300, this.height - 20);
        lx = (width  - W) / 2;
        ty = (height - H) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_BORDER);

        g.drawString(font, "Параметры матча", lx + 6, ty + 5, COLOR_ORANGE, false);

        renderCloseBtn(g, mx, my);

        // Tabs are 54 px wide at x offsets 4 and 62; mouseClicked tests the same ranges, 4 to 58
        // and 62 to 116.
        renderTab(g, mx, my, lx + 4,  ty + 20, "Киты",  topTab == TopTab.KITS);
        renderTab(g, mx, my, lx + 62, ty + 20, "Флаги", topTab == TopTab.FLAGS);

        g.fill(lx + 2, ty + 39, lx + W - 2, ty + 40, COLOR_DIVIDER);

        if (topTab == TopTab.KITS) {
            if (kitView == KitView.TEAMS) renderTeamsList(g, mx, my);
            else                          renderGroupsList(g, mx, my);
        } else {
            renderFlagsList(g, mx, my);
        }

        super.render(g, mx, my, delta);
    }

    private void renderCloseBtn(GuiGraphics g, int mx, int my) {
        int cx = lx + W - 18, cy = ty + 3;
        boolean hov = mx >= cx && mx < cx + 16 && my >= cy && my < cy + 14;
        g.fill(cx, cy, cx + 16, cy + 14, 0xFF331111);
        // The mark changes color while hovered.
        g.drawCenteredString(font, "✕", cx + 8, cy + 3, hov ? 0xFFFF5555 : COLOR_RED);
    }

    private void renderTab(GuiGraphics g, int mx, int my, int tx, int tabY, String label, boolean active) {
        int tw = 54, th = 16;
        boolean hov = mx >= tx && mx < tx + tw && my >= tabY && my < tabY + th;
        g.fill(tx, tabY, tx + tw, tabY + th, active ? 0xFF1A2A3A : 0xFF1A1A1A);
        // An active tab keeps its orange outline; an inactive one is orange only while hovered.
        g.renderOutline(tx, tabY, tw, th, active ? COLOR_ORANGE : (hov ? COLOR_ORANGE : COLOR_DIVIDER));
        g.drawCenteredString(font, label, tx + tw / 2, tabY + 4, active ? COLOR_ORANGE : COLOR_GRAY);
    }

    private void renderTeamsList(GuiGraphics g, int mx, int my) {
        int px = lx + 4, py = ty + 44, pw = W - 8, ph = H - 50;
        int rowH = 24, listTop = py + 16;
        // Rows are 24 px with 22 drawn; with H = 300 the body is 250 px, and (250 − 16) / 24 = 9
        // rows fit.
        int visible = (ph - 16) / rowH;

        g.drawString(font, "Назначение групп снаряжения по командам:", px, py + 2, COLOR_GRAY, false);

        if (teams.isEmpty()) {
            g.drawCenteredString(font, "Нет команд в матче", lx + W / 2, ty + H / 2, COLOR_GRAY);
            return;
        }

        // Keeps the window of rows inside the list; e.g. 12 teams, 9 visible and teamScroll 10
        // give start = 3.
        int start = clamp(teamScroll, 0, Math.max(0, teams.size() - visible));
        for (int i = start; i < Math.min(start + visible, teams.size()); i++) {
            S2COpenCreateMatch.TeamEntry team = teams.get(i);
            int ry = listTop + (i - start) * rowH;
            boolean hov = mx >= px && mx < px + pw && my >= ry && my < ry + rowH - 2;

            g.fill(px, ry, px + pw, ry + rowH - 2, hov ? COLOR_SEL : 0xFF1A1A1A);
            g.renderOutline(px, ry, pw, rowH - 2, hov ? COLOR_ORANGE : COLOR_DIVIDER);
            g.drawString(font, team.name(), px + 8, ry + 7, COLOR_WHITE, false);

            UUID gid = teamKitGroups.get(team.teamId());
            if (gid != null) {
                // Looks the group up by id among the received groups; an id not found shows "?".
                String gName = groups.stream().filter(gr -> gr.id().equals(gid))
                        .map(S2COpenCreateMatch.GroupEntry::name).findFirst().orElse("?");
                // Measures the text so it can be right-aligned 8 px from the row edge.
                int gw = font.width("▶ " + gName);
                g.drawString(font, "▶ " + gName, px + pw - gw - 8, ry + 7, COLOR_GREEN, false);
            } else {
                String none = "не назначена";
                g.drawString(font, none, px + pw - font.width(none) - 8, ry + 7, COLOR_GRAY, false);
            }
        }
    }

    private void renderGroupsList(GuiGraphics g, int mx, int my) {
        int px = lx + 4, py = ty + 44, pw = W - 8, ph = H - 50;
        int rowH = 22, listTop = py + 22;
        // This view starts 22 px lower to leave room for the back button, so (250 − 22) / 22 = 10
        // rows fit at H = 300.
        int visible = (ph - 22) / rowH;

        //  кнопка "Назад"
        int backW = 64, backH = 16;
        boolean backHov = mx >= px && mx < px + backW && my >= py && my < py + backH;
        g.fill(px, py, px + backW, py + backH, 0xFF1A1A1A);
        g.renderOutline(px, py, backW, backH, backHov ? COLOR_ORANGE : COLOR_GRAY);
        g.drawCenteredString(font, "← Назад", px + backW / 2, py + 4, backHov ? COLOR_ORANGE : COLOR_GRAY);

        // Shows "?" if the selected team is not in the team list.
        String teamName = teams.stream().filter(t -> t.teamId().equals(selectedTeamId))
                .map(S2COpenCreateMatch.TeamEntry::name).findFirst().orElse("?");
        // §7 and §e are Minecraft formatting codes for gray and yellow.
        g.drawString(font, "§7Группа для: §e" + teamName, px + backW + 8, py + 4, COLOR_WHITE, false);

        if (groups.isEmpty()) {
            g.drawCenteredString(font, "Нет групп снаряжения", lx + W / 2, ty + H / 2, COLOR_GRAY);
            return;
        }

        UUID current = teamKitGroups.get(selectedTeamId);
        int start = clamp(groupScroll, 0, Math.max(0, groups.size() - visible));
        for (int i = start; i < Math.min(start + visible, groups.size()); i++) {
            S2COpenCreateMatch.GroupEntry group = groups.get(i);
            int ry      = listTop + (i - start) * rowH;
            // The team's current group is drawn green with a check mark.
            boolean isSel = group.id().equals(current);
            boolean hov   = mx >= px && mx < px + pw && my >= ry && my < ry + rowH - 2;
            g.fill(px, ry, px + pw, ry + rowH - 2, isSel ? COLOR_SEL_G : (hov ? COLOR_SEL : 0xFF1A1A1A));
            g.renderOutline(px, ry, pw, rowH - 2, isSel ? COLOR_GREEN : (hov ? COLOR_ORANGE : COLOR_DIVIDER));
            g.drawString(font, group.name(), px + 8, ry + 6, isSel ? COLOR_GREEN : COLOR_WHITE, false);
            if (isSel) g.drawString(font, "✔", px + pw - 14, ry + 6, COLOR_GREEN, false);
        }
    }

    private void renderFlagsList(GuiGraphics g, int mx, int my) {
        int px = lx + 4, py = ty + 44, pw = W - 8, ph = H - 50;
        int rowH = 26, listTop = py + 16;
        // The 26 px rows hold two text lines, so (250 − 16) / 26 = 9 rows fit at H = 300.
        int visible = (ph - 16) / rowH;

        g.drawString(font, "Флаги в матче (нажми чтобы включить/выключить):", px, py + 2, COLOR_GRAY, false);

        if (availableFlags.isEmpty()) {
            g.drawCenteredString(font, "Нет установленных флагов", lx + W / 2, ty + H / 2, COLOR_GRAY);
            return;
        }

        int start = clamp(flagScroll, 0, Math.max(0, availableFlags.size() - visible));
        for (int i = start; i < Math.min(start + visible, availableFlags.size()); i++) {
            S2COpenCreateMatch.FlagEntry flag = availableFlags.get(i);
            int ry       = listTop + (i - start) * rowH;
            boolean assigned = assignedFlagIds.contains(flag.flagId());
            boolean hov      = mx >= px && mx < px + pw && my >= ry && my < ry + rowH - 2;

            g.fill(px, ry, px + pw, ry + rowH - 2, assigned ? COLOR_SEL_G : (hov ? COLOR_SEL : 0xFF1A1A1A));
            g.renderOutline(px, ry, pw, rowH - 2, assigned ? COLOR_GREEN : (hov ? COLOR_ORANGE : COLOR_DIVIDER));
            g.drawString(font, flag.name(), px + 8, ry + 4, assigned ? COLOR_GREEN : COLOR_WHITE, false);
            // Ordinal 0 gets the first label; any other value gets the second.
            String typeLabel = flag.typeOrdinal() == 0 ? "захват-удержание" : "захват-победа";
            String detail    = "р=" + flag.radius() + " | " + typeLabel;
            g.drawString(font, detail, px + 8, ry + 14, COLOR_GRAY, false);
            if (assigned) g.drawString(font, "✔", px + pw - 14, ry + 9, COLOR_GREEN, false);
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        //  крестик
        int cx = lx + W - 18, cy = ty + 3;
        // Same 16×14 rectangle as renderCloseBtn. The btn argument is not tested in this method,
        // so any mouse button triggers these hit areas.
        if (mx >= cx && mx < cx + 16 && my >= cy && my < cy + 14) { onClose(); return true; }

        //  вкладки
        if (my >= ty + 20 && my < ty + 36) {
            // Choosing the kits tab always returns to the team list, even from the group picker.
            if (mx >= lx + 4  && mx < lx + 58)  { topTab = TopTab.KITS;  kitView = KitView.TEAMS;  return true; }
            if (mx >= lx + 62 && mx < lx + 116) { topTab = TopTab.FLAGS; return true; }
        }

        int px = lx + 4, py = ty + 44, pw = W - 8, ph = H - 50;

        if (topTab == TopTab.KITS) {
            if (kitView == KitView.TEAMS) {
                int rowH = 24, listTop = py + 16;
                int visible = (ph - 16) / rowH;
                // Same start and row rectangle as renderTeamsList, so the clicked index matches
                // the drawn row.
                int start   = clamp(teamScroll, 0, Math.max(0, teams.size() - visible));
                for (int i = start; i < Math.min(start + visible, teams.size()); i++) {
                    int ry = listTop + (i - start) * rowH;
                    if (mx >= px && mx < px + pw && my >= ry && my < ry + rowH - 2) {
                        selectedTeamId = teams.get(i).teamId();
                        kitView        = KitView.GROUPS;
                        // Each group picker opens at the top of its list.
                        groupScroll    = 0;
                        return true;
                    }
                }
            } else {
                //  кнопка Назад
                int backW = 64, backH = 16;
                // Leaving by the back button changes no assignment.
                if (mx >= px && mx < px + backW && my >= py && my < py + backH) {
                    kitView = KitView.TEAMS; selectedTeamId = null; return true;
                }
                int rowH = 22, listTop = py + 22;
                int visible = (ph - 22) / rowH;
                int start   = clamp(groupScroll, 0, Math.max(0, groups.size() - visible));
                for (int i = start; i < Math.min(start + visible, groups.size()); i++) {
                    int ry = listTop + (i - start) * rowH;
                    if (mx >= px && mx < px + pw && my >= ry && my < ry + rowH - 2) {
                        UUID gid = groups.get(i).id();
                        // Clicking the group already assigned removes it and leaves the team
                        // unassigned; any other group replaces the old one. Either way the view
                        // then returns to the team list.
                        if (gid.equals(teamKitGroups.get(selectedTeamId))) teamKitGroups.remove(selectedTeamId);
                        else                                                teamKitGroups.put(selectedTeamId, gid);
                        kitView = KitView.TEAMS; selectedTeamId = null; return true;
                    }
                }
            }
        } else {
            //  переключение флагов
            int rowH = 26, listTop = py + 16;
            int visible = (ph - 16) / rowH;
            int start   = clamp(flagScroll, 0, Math.max(0, availableFlags.size() - visible));
            for (int i = start; i < Math.min(start + visible, availableFlags.size()); i++) {
                int ry = listTop + (i - start) * rowH;
                if (mx >= px && mx < px + pw && my >= ry && my < ry + rowH - 2) {
                    UUID fid = availableFlags.get(i).flagId();
                    // Toggles the flag's membership in the shared set; the row turns green on the
                    // next render.
                    if (assignedFlagIds.contains(fid)) assignedFlagIds.remove(fid);
                    else                               assignedFlagIds.add(fid);
                    return true;
                }
            }
        }

        // Outside every hit area the default handler runs.
        return super.mouseClicked(mx, my, btn);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (topTab == TopTab.KITS) {
            // sy is positive when scrolling up, so the offset falls toward 0; only the list
            // currently shown scrolls.
            if (kitView == KitView.TEAMS) teamScroll  = Math.max(0, (int)(teamScroll  - sy));
            else                          groupScroll = Math.max(0, (int)(groupScroll - sy));
        } else {
            flagScroll = Math.max(0, (int)(flagScroll - sy));
        }
        return true;
    }

    @Override
    public void onClose() { onBack.run(); }

    @Override public boolean isPauseScreen() { return false; }
    /**
     * Empty so the panel is drawn without the default background.
     */
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float d) {}

    /**
     * Limits v to [min, max]; callers pass a max of at least 0 through Math.max(0, …).
     */
    private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
}
