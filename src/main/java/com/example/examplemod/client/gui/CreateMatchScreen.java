/*
 * Runs a client-side editor that builds a match definition from the lists of teams, points, kit
 * groups and flags received in an S2COpenCreateMatch packet and sends the result back as a
 * C2SSaveMatch. The left panel holds the chosen team rows and the right panel holds the name,
 * description, score, timer and two mode toggles. Two popups draw over the screen: one adds a
 * team, the other picks that team's lobby and spawn points, and while either is open it takes all
 * clicks and scrolls. Rendering and click handling each recompute the same geometry and scroll
 * clamping, so the two must change together. Kit groups and flags are edited on a separate
 * parameters screen that shares this screen's map and set, and its return callback re-runs init,
 * which keeps the typed text.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.c2s.C2SSaveMatch;
import com.example.examplemod.network.s2c.S2COpenCreateMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * One instance is built per opened packet, and its lists are the packet's own lists, read but
 * never replaced. All layout is relative to the panel origin lx, ty that init computes.
 */
public class CreateMatchScreen extends Screen {

    // ── размеры ───────────────────────────────────────────────────────────────
    private static final int W      = 380;
    private static final int H      = 260;
    /**
     * The left and right widths add up to 370 of the 380-pixel panel. The right column starts at
     * LEFT_W + 8 = 198, so a BOX_W-wide box ends at 362.
     */
    private static final int LEFT_W = 190;
    private static final int RIGHT_W = 180;

    // ── цвета ─────────────────────────────────────────────────────────────────
    private static final int COLOR_BG      = 0xFF111111;
    private static final int COLOR_BG2     = 0xFF1A1A2E;
    private static final int COLOR_BORDER  = 0xFFFFFFFF;
    private static final int COLOR_DIVIDER = 0xFF444444;
    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_GRAY    = 0xFF888888;
    private static final int COLOR_ORANGE  = 0xFFFF8800;
    private static final int COLOR_GREEN   = 0xFF22CC44;
    private static final int COLOR_RED     = 0xFFDD2222;
    private static final int COLOR_SEL     = 0xFF223344;

    // ── данные ────────────────────────────────────────────────────────────────
    private final List<S2COpenCreateMatch.TeamEntry>  availableTeams;
    /**
     * Holds both lobby and spawn points; the point popup splits them by typeOrdinal, 0 for lobby
     * and 1 for spawn.
     */
    private final List<S2COpenCreateMatch.PointEntry> allPoints;
    /**
     * When present, init fills the form from this match and save sends its id back, so the server
     * gets an edit instead of a new match.
     */
    private final Optional<S2COpenCreateMatch.MatchData> existing;
    private final List<S2COpenCreateMatch.GroupEntry> kitGroups;
    private final List<S2COpenCreateMatch.FlagEntry>  availableFlags;

    /**
     * Display order is also the order of the slots sent on save; each team appears at most once
     * because the picker only offers teams that have no row yet.
     */
    private final List<TeamRow> teamRows = new ArrayList<>();
    private int teamScroll = 0;

    // попап выбора точек для команды
    private TeamRow  popupTarget = null;
    /**
     * A non-null popupTarget means the point popup is open for that row. popupScroll only has a
     * lower bound here; render and click handling clamp it against the list length.
     */
    private int      popupScroll = 0;
    private boolean  popupLobby  = true;  // true=лобби, false=спавн

    // попап добавления команды
    private boolean  showTeamPicker = false;
    /**
     * Reset to 0 each time the picker opens, so the picker always opens at the top of its list.
     */
    private int      teamPickerScroll = 0;

    /**
     * These four boxes are rebuilt on every init, and the saved* fields below carry their text
     * across a rebuild.
     */
    private EditBox nameBox;
    private EditBox descBox;
    private EditBox scoreBox;
    private EditBox timerBox;
    private boolean killScoreEnabled = false;
    private boolean oneLifeMode      = false;
    /**
     * Maps a team id to the kit group id chosen for it. The same map object goes to the parameters
     * screen, and at save time each slot reads its team's entry, with an empty Optional when there
     * is none.
     */
    private final Map<UUID, UUID> teamKitGroups = new HashMap<>();
    /**
     * The insertion-ordered set keeps each flag id only once and keeps the order of the list sent
     * on save.
     */
    private final Set<UUID>       assignedFlagIds = new LinkedHashSet<>();

    // ── layout ────────────────────────────────────────────────────────────────
    private int lx, ty;

    /**
     * Null until the first re-init; after that non-null, which makes init restore the typed text
     * instead of loading the existing match again.
     */
    private String savedName  = null;
    private String savedDesc  = null;
    private String savedScore = null;
    private String savedTimer = null;

    // ── row layout в правой панели ────────────────────────────────────────────
    //  EditBox всегда ниже label
    private static final int R_NAME_LBL    = 8;
    /**
     * Each offset is from ty, and each box sits 11 pixels below its label; the trailing numbers
     * are the resolved values.
     */
    private static final int R_NAME_BOX    = R_NAME_LBL    + 11;  // 19
    private static final int R_DESC_LBL    = R_NAME_BOX    + 21;  // 40
    private static final int R_DESC_BOX    = R_DESC_LBL    + 11;  // 51
    private static final int R_SCORE_LBL   = R_DESC_BOX    + 23;  // 74
    private static final int R_SCORE_BOX   = R_SCORE_LBL   + 11;  // 85
    private static final int R_TIMER_LBL   = R_SCORE_BOX   + 23;  // 108
    private static final int R_TIMER_BOX   = R_TIMER_LBL   + 11;  // 119
    private static final int R_KILL_TOGGLE = R_TIMER_BOX   + 21;  // 140
    private static final int R_LIFE_TOGGLE = R_KILL_TOGGLE + 18;  // 158
    private static final int R_PARAMS_BTN  = R_LIFE_TOGGLE + 20;  // 178
    /**
     * Height of the frame that render draws around each edit box; the borderless EditBox inside it
     * is 12 high and inset by 2.
     */
    private static final int BOX_H = 16;
    private static final int BOX_W = RIGHT_W - 16;  // 164

    /**
     * Only copies references out of the packet; widgets need the screen size and font, so they are
     * made in init.
     */
    public CreateMatchScreen(S2COpenCreateMatch pkt) {
        super(Component.literal("Создание матча"));
        this.availableTeams  = pkt.availableTeams();
        this.allPoints       = pkt.availablePoints();
        this.existing        = pkt.existingMatch();
        this.kitGroups       = pkt.kitGroups();
        this.availableFlags  = pkt.availableFlags();
    }

    // ══════════════════════════════════════════════════════════════════════════
    // Внутренний класс строки команды
    // ══════════════════════════════════════════════════════════════════════════
    private class TeamRow {
        /**
         * Only the team's id and name are read, the id for matching and the name for display and
         * the save packet.
         */
        S2COpenCreateMatch.TeamEntry team;
        List<UUID> lobbyPointIds = new ArrayList<>();
        List<UUID> spawnPointIds = new ArrayList<>();
        /**
         * Starts at 100 and is overwritten from a slot when an existing match loads; save takes
         * the score box value for every slot instead.
         */
        int scoreGoal = 100;

        TeamRow(S2COpenCreateMatch.TeamEntry team) {
            this.team = team;
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // INIT
    // ══════════════════════════════════════════════════════════════════════════
    @Override
    protected void init() {
        // Centers the fixed 380x260 panel; for example, a 1000x600 scaled screen gives lx = 310
        // and ty = 170.
        lx = (width  - W) / 2;
        ty = (height - H) / 2;

        // Left edge of the right column; render and mouseClicked compute the same value.
        int rx = lx + LEFT_W + 8;

        // A re-init (a resize, or the return from the parameters screen) keeps the typed text.
        if (nameBox != null) {
            savedName  = nameBox.getValue();
            savedDesc  = descBox.getValue();
            savedScore = scoreBox.getValue();
            savedTimer = timerBox.getValue();
        }

        // ── правая панель ─────────────────────────────────────────────────────
        nameBox = new EditBox(font, rx + 2, ty + R_NAME_BOX + 2, BOX_W - 4, 12, Component.empty());
        // The borderless box is drawn inside the frame that render paints, which is why it sits 2
        // pixels inside that frame and is 4 pixels narrower.
        nameBox.setBordered(false);
        nameBox.setTextColor(COLOR_WHITE);
        nameBox.setMaxLength(32);
        nameBox.setHint(Component.literal("Название матча..."));
        addRenderableWidget(nameBox);

        descBox = new EditBox(font, rx + 2, ty + R_DESC_BOX + 2, BOX_W - 4, 12, Component.empty());
        descBox.setBordered(false);
        descBox.setTextColor(COLOR_WHITE);
        descBox.setMaxLength(64);
        descBox.setHint(Component.literal("Описание..."));
        addRenderableWidget(descBox);

        scoreBox = new EditBox(font, rx + 2, ty + R_SCORE_BOX + 2, 60, 12, Component.empty());
        scoreBox.setBordered(false);
        scoreBox.setTextColor(COLOR_WHITE);
        scoreBox.setMaxLength(6);
        // Defaults shown for a new match; save falls back to 100 and 300 too when the text does
        // not parse.
        scoreBox.setValue("100");
        addRenderableWidget(scoreBox);

        timerBox = new EditBox(font, rx + 2, ty + R_TIMER_BOX + 2, 60, 12, Component.empty());
        timerBox.setBordered(false);
        timerBox.setTextColor(COLOR_WHITE);
        timerBox.setMaxLength(6);
        timerBox.setValue("300");
        addRenderableWidget(timerBox);

        // кнопка параметры (справа)
        addRenderableWidget(Button.builder(
                Component.literal("..."),
                b -> openParams()
        ).bounds(rx, ty + R_PARAMS_BTN, 30, 16).build());

        // Подтвердить
        addRenderableWidget(Button.builder(Component.literal("Подтвердить"), b -> save())
                .bounds(rx, ty + H - 28, BOX_W, 20).build());

        // Добавить команду (левая панель)
        addRenderableWidget(Button.builder(Component.literal("+ Добавить команду"), b -> {
            // Opening the picker makes it modal; mouseClicked sends all clicks to
            // handleTeamPickerClick until it closes.
            showTeamPicker   = true;
            teamPickerScroll = 0;
        }).bounds(lx + 6, ty + H - 28, LEFT_W - 12, 20).build());

        // ── восстановление / заполнение ───────────────────────────────────────
        if (savedName != null) {
            // Restores text captured above before these boxes were replaced, so a resize or a
            // return from the parameters screen does not reload the match.
            nameBox.setValue(savedName);
            descBox.setValue(savedDesc);
            scoreBox.setValue(savedScore);
            timerBox.setValue(savedTimer);
        } else {
            // Runs only on the first init, because every later init has non-null saved text; on
            // later inits the rows, toggles, kit groups and flags are kept as they are in memory.
            existing.ifPresent(m -> {
                nameBox.setValue(m.name());
                descBox.setValue(m.description());
                timerBox.setValue(String.valueOf(m.timerSeconds()));
                killScoreEnabled = m.killScoreEnabled();
                oneLifeMode      = m.oneLifeMode();

                teamRows.clear();
                teamKitGroups.clear();
                for (S2COpenCreateMatch.SlotData slot : m.slots()) {
                    // A slot whose team is missing from availableTeams gets no row, but its kit
                    // group is still recorded below under that team id.
                    availableTeams.stream()
                            .filter(t -> t.teamId().equals(slot.teamId()))
                            .findFirst()
                            .ifPresent(t -> {
                                TeamRow row = new TeamRow(t);
                                row.lobbyPointIds.addAll(slot.lobbyIds());
                                row.spawnPointIds.addAll(slot.spawnIds());
                                row.scoreGoal = slot.scoreGoal();
                                teamRows.add(row);
                            });
                    slot.kitGroupId().ifPresent(gid -> teamKitGroups.put(slot.teamId(), gid));
                }
                assignedFlagIds.clear();
                assignedFlagIds.addAll(m.assignedFlagIds());
                // The score box shows only the first slot's goal, since save then writes that one
                // value into every slot.
                if (!m.slots().isEmpty())
                    scoreBox.setValue(String.valueOf(m.slots().get(0).scoreGoal()));
            });
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // RENDER
    // ══════════════════════════════════════════════════════════════════════════
    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // фон
        g.fill(lx,         ty, lx + W,          ty + H,      COLOR_BG);
        // The panel first gets the dark fill, then the right part is painted over from the divider
        // to the right edge.
        g.fill(lx + LEFT_W, ty, lx + W,          ty + H,      COLOR_BG2);
        g.renderOutline(lx, ty, W, H,                          COLOR_BORDER);
        g.fill(lx + LEFT_W, ty, lx + LEFT_W + 1, ty + H,      COLOR_DIVIDER);

        // ── левая панель — реестр команд ───────────────────────────────────────
        g.drawString(font, "Список команд", lx + 6, ty + 4, COLOR_ORANGE, false);

        // List geometry: 260 - 18 - 34 = 208 pixels fit 208 / 22 = 9 rows. With 12 rows scrollMax
        // is 3, and a teamScroll of 7 is clamped to 3.
        int listTop    = ty + 18;
        int listH      = H - 18 - 34;
        int rowH       = 22;
        int visibleRows = listH / rowH;
        int scrollMax  = Math.max(0, teamRows.size() - visibleRows);
        int scroll     = Math.max(0, Math.min(teamScroll, scrollMax));

        for (int i = scroll; i < Math.min(scroll + visibleRows, teamRows.size()); i++) {
            TeamRow row = teamRows.get(i);
            int ry = listTop + (i - scroll) * rowH;

            // Each row box is 2 pixels shorter than the 22-pixel step, leaving a gap between rows.
            g.fill(lx + 4, ry, lx + LEFT_W - 4, ry + rowH - 2, 0xFF1E1E1E);
            g.renderOutline(lx + 4, ry, LEFT_W - 8, rowH - 2, COLOR_DIVIDER);

            // имя команды
            g.drawString(font, row.team.name(), lx + 20, ry + 5, COLOR_WHITE, false);

            // кол-во точек
            int pts = row.lobbyPointIds.size() + row.spawnPointIds.size();
            // Shows the combined count of lobby and spawn points picked for the team.
            g.drawString(font, pts + "т", lx + 100, ry + 5, COLOR_GRAY, false);

            // кнопка "Точки"
            int btnX = lx + LEFT_W - 54;
            int btnY = ry + 3;
            // The 46x16 "Points" hit box must match the one mouseClicked tests, or hover and click
            // will disagree.
            boolean hov = mx >= btnX && mx < btnX + 46 && my >= btnY && my < btnY + 16;
            g.fill(btnX, btnY, btnX + 46, btnY + 16, hov ? 0xFF334455 : 0xFF222222);
            g.renderOutline(btnX, btnY, 46, 16, hov ? COLOR_ORANGE : COLOR_GRAY);
            g.drawCenteredString(font, "Точки", btnX + 23, btnY + 4, hov ? COLOR_ORANGE : COLOR_GRAY);

            // кнопка удалить ✕
            int remX = lx + 5;
            int remY = ry + 3;
            // The remove hit box is 12x16 from lx + 5, the same area mouseClicked tests with lx +
            // 17 and ry + 19.
            boolean remHov = mx >= remX && mx < remX + 12 && my >= remY && my < remY + 16;
            g.drawString(font, "✕", remX + 1, remY + 4, remHov ? COLOR_RED : COLOR_GRAY, false);
        }

        // ── правая панель — настройки ──────────────────────────────────────────
        int rx = lx + LEFT_W + 8;

        g.drawString(font, "Название",  rx, ty + R_NAME_LBL,  COLOR_ORANGE,  false);
        g.fill(rx, ty + R_NAME_BOX, rx + BOX_W, ty + R_NAME_BOX + BOX_H, 0xFF0D0D0D);
        g.renderOutline(rx, ty + R_NAME_BOX, BOX_W, BOX_H, COLOR_GRAY);

        g.drawString(font, "Описание",  rx, ty + R_DESC_LBL,  COLOR_GREEN, false);
        g.fill(rx, ty + R_DESC_BOX, rx + BOX_W, ty + R_DESC_BOX + BOX_H, 0xFF0D0D0D);
        g.renderOutline(rx, ty + R_DESC_BOX, BOX_W, BOX_H, COLOR_GRAY);

        g.drawString(font, "Очков до победы:", rx, ty + R_SCORE_LBL, COLOR_WHITE, false);
        g.fill(rx, ty + R_SCORE_BOX, rx + 64, ty + R_SCORE_BOX + BOX_H, 0xFF0D0D0D);
        g.renderOutline(rx, ty + R_SCORE_BOX, 64, BOX_H, COLOR_GRAY);

        g.drawString(font, "Таймер (сек):", rx, ty + R_TIMER_LBL, COLOR_WHITE, false);
        g.fill(rx, ty + R_TIMER_BOX, rx + 64, ty + R_TIMER_BOX + BOX_H, 0xFF0D0D0D);
        g.renderOutline(rx, ty + R_TIMER_BOX, 64, BOX_H, COLOR_GRAY);

        renderToggle(g, mx, my, rx, ty + R_KILL_TOGGLE, killScoreEnabled,
                "Очки за убийство");
        renderToggle(g, mx, my, rx, ty + R_LIFE_TOGGLE, oneLifeMode,
                "Режим 1 жизни");

        g.drawString(font, "Параметры матча", rx + 34, ty + R_PARAMS_BTN + 4, COLOR_GRAY, false);

        // Widgets are drawn after the panel frames so the edit boxes sit on top of them, and the
        // popups come after so they cover the widgets. At most one popup is drawn, and the point
        // popup wins.
        super.render(g, mx, my, delta);

        // ── попапы поверх всего ───────────────────────────────────────────────
        if (popupTarget != null)      renderPointPopup(g, mx, my);
        else if (showTeamPicker)      renderTeamPicker(g, mx, my);
    }

    /**
     * Draws a 14x14 check box with its label to the right; the outline turns orange on hover,
     * green when on, and gray otherwise. mouseClicked tests the same 14x14 area.
     */
    private void renderToggle(GuiGraphics g, int mx, int my, int bx, int by,
                              boolean on, String label) {
        int bw = 14, bh = 14;
        boolean hov = mx >= bx && mx < bx + bw && my >= by && my < by + bh;
        g.fill(bx, by, bx + bw, by + bh, on ? 0xFF224422 : 0xFF1A1A1A);
        g.renderOutline(bx, by, bw, bh, hov ? COLOR_ORANGE : on ? COLOR_GREEN : COLOR_GRAY);
        if (on) g.drawCenteredString(font, "✔", bx + bw / 2, by + 3, COLOR_GREEN);
        g.drawString(font, label, bx + bw + 4, by + 3, on ? COLOR_WHITE : COLOR_GRAY, false);
    }

    // ── попап добавления команды ──────────────────────────────────────────────
    private void renderTeamPicker(GuiGraphics g, int mx, int my) {
        // Teams that already have a row are left out, so a team cannot be added twice.
        List<S2COpenCreateMatch.TeamEntry> unselected = availableTeams.stream()
                .filter(t -> teamRows.stream().noneMatch(r -> r.team.teamId().equals(t.teamId())))
                .toList();

        // Height grows with the list and is capped at 200; 3 teams give 30 + 54 + 20 = 104, and 10
        // teams give 212, which is capped to 200.
        int pw = 180, ph = Math.min(30 + unselected.size() * 18 + 20, 200);
        int px = lx + LEFT_W / 2 - pw / 2;
        int py = ty + H / 2 - ph / 2;

        g.fill(px, py, px + pw, py + ph, 0xFF101018);
        g.renderOutline(px, py, pw, ph, COLOR_ORANGE);
        g.drawString(font, "Выберите команду:", px + 6, py + 6, COLOR_ORANGE, false);
        g.fill(px + pw - 18, py + 2, px + pw - 2, py + 14, 0xFF331111);
        g.drawCenteredString(font, "✕", px + pw - 10, py + 4, COLOR_RED);

        // With nothing left to add only the message and the close cross are drawn; a click inside
        // the popup then just keeps it open.
        if (unselected.isEmpty()) {
            g.drawCenteredString(font, "Все команды добавлены", px + pw / 2, py + ph / 2, COLOR_GRAY);
            return;
        }

        int rowH = 18, listTop = py + 22;
        // Rows that fit below the title: a 104-high popup shows (104 - 30) / 18 = 4 rows, and a
        // 200-high popup shows 9.
        int visible    = (ph - 30) / rowH;
        int scroll     = Math.max(0, Math.min(teamPickerScroll, Math.max(0, unselected.size() - visible)));

        for (int i = scroll; i < Math.min(scroll + visible, unselected.size()); i++) {
            S2COpenCreateMatch.TeamEntry t = unselected.get(i);
            int ry = listTop + (i - scroll) * rowH;
            boolean hov = mx >= px + 4 && mx < px + pw - 4 && my >= ry && my < ry + rowH - 2;
            g.fill(px + 4, ry, px + pw - 4, ry + rowH - 2, hov ? COLOR_SEL : 0xFF1A1A1A);
            g.drawString(font, t.name(), px + 8, ry + 4, hov ? COLOR_WHITE : COLOR_GRAY, false);
        }
    }

    // ── попап выбора точек ────────────────────────────────────────────────────
    private void renderPointPopup(GuiGraphics g, int mx, int my) {
        // The popup is centered on the left panel, so at 200 wide it reaches 5 pixels past the
        // panel's left edge.
        int pw = 200, ph = 180;
        int px = lx + LEFT_W / 2 - pw / 2;
        int py = ty + H / 2 - ph / 2;

        g.fill(px, py, px + pw, py + ph, 0xFF101018);
        g.renderOutline(px, py, pw, ph, COLOR_ORANGE);
        g.drawString(font, "Точки: " + popupTarget.team.name(), px + 4, py + 4, COLOR_ORANGE, false);

        // вкладки Лобби / Спавн
        g.fill(px + 2, py + 16, px + pw / 2 - 1, py + 28, popupLobby ? 0xFF334455 : 0xFF1A1A1A);
        g.fill(px + pw / 2 + 1, py + 16, px + pw - 2, py + 28, !popupLobby ? 0xFF334455 : 0xFF1A1A1A);
        g.drawCenteredString(font, "Лобби", px + pw / 4, py + 18, COLOR_WHITE);
        g.drawCenteredString(font, "Спавн", px + pw * 3 / 4, py + 18, COLOR_WHITE);
        g.fill(px + 2, py + 28, px + pw - 2, py + 29, COLOR_DIVIDER);

        // список точек
        List<S2COpenCreateMatch.PointEntry> filtered = allPoints.stream()
                .filter(p -> p.typeOrdinal() == (popupLobby ? 0 : 1))
                .filter(p -> {
                    // On the spawn tab, points already chosen as spawns by any other team are
                    // hidden, so no spawn point goes to two teams; lobby points can be shared.
                    if (!popupLobby) {
                        // для спавна — фильтруем уже занятые другими командами
                        for (TeamRow other : teamRows) {
                            if (other == popupTarget) continue;
                            if (other.spawnPointIds.contains(p.pointId())) return false;
                        }
                    }
                    return true;
                })
                .toList();

        // This is the row's own list, so a toggle in handlePopupClick shows up in the next frame.
        List<UUID> selected = popupLobby ? popupTarget.lobbyPointIds : popupTarget.spawnPointIds;

        int rowH = 16, listTop = py + 32;
        // A 180-high popup fits (180 - 50) / 16 = 8 point rows.
        int visible = (ph - 50) / rowH;
        int scroll  = Math.max(0, Math.min(popupScroll, Math.max(0, filtered.size() - visible)));

        for (int i = scroll; i < Math.min(scroll + visible, filtered.size()); i++) {
            S2COpenCreateMatch.PointEntry pt = filtered.get(i);
            int ry = listTop + (i - scroll) * rowH;
            boolean isSel = selected.contains(pt.pointId());
            if (isSel) g.fill(px + 4, ry, px + pw - 4, ry + rowH - 1, COLOR_SEL);
            g.drawString(font, pt.display(), px + 8, ry + 3,
                    isSel ? COLOR_GREEN : COLOR_GRAY, false);
        }

        // Shown when no point of the current tab's type is available, including when all spawns
        // are taken by other teams.
        if (filtered.isEmpty())
            g.drawCenteredString(font, "Нет точек", px + pw / 2, py + ph / 2 - 10, COLOR_GRAY);

        // крестик
        g.fill(px + pw - 18, py + 2, px + pw - 2, py + 14, 0xFF331111);
        g.drawCenteredString(font, "✕", px + pw - 10, py + 4, COLOR_RED);
    }

    // ══════════════════════════════════════════════════════════════════════════
    // CLICKS
    // ══════════════════════════════════════════════════════════════════════════
    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Open popups are modal: the click is consumed even when it lands on nothing, so widgets
        // under the popup never get it.
        if (popupTarget != null) { handlePopupClick(mx, my); return true; }
        if (showTeamPicker)      { handleTeamPickerClick(mx, my); return true; }

        int rx = lx + LEFT_W + 8;

        // Toggle hit boxes use the same 14x14 area that renderToggle draws at the same offsets.
        if (mx >= rx && mx < rx + 14) {
            if (my >= ty + R_KILL_TOGGLE && my < ty + R_KILL_TOGGLE + 14) {
                killScoreEnabled = !killScoreEnabled; return true;
            }
            if (my >= ty + R_LIFE_TOGGLE && my < ty + R_LIFE_TOGGLE + 14) {
                oneLifeMode = !oneLifeMode; return true;
            }
        }

        // левая панель
        int listTop   = ty + 18;
        // Same geometry and clamping as render, so a click maps to the row drawn under it.
        int listH     = H - 18 - 34;
        int rowH      = 22;
        int visible   = listH / rowH;
        int scrollMax = Math.max(0, teamRows.size() - visible);
        int scroll    = Math.max(0, Math.min(teamScroll, scrollMax));

        for (int i = scroll; i < Math.min(scroll + visible, teamRows.size()); i++) {
            TeamRow row = teamRows.get(i);
            int ry = listTop + (i - scroll) * rowH;
            int btnX = lx + LEFT_W - 54;
            int btnY = ry + 3;

            // Opens the point popup for this row, starting from the top of the list and on
            // whichever tab was used last.
            if (mx >= btnX && mx < btnX + 46 && my >= btnY && my < btnY + 16) {
                popupTarget = row;
                popupScroll = 0;
                return true;
            }
            // удалить ✕
            if (mx >= lx + 5 && mx < lx + 17 && my >= ry + 3 && my < ry + 19) {
                // Removing by index is fine here because the method returns at once, before the
                // loop moves on.
                teamRows.remove(i);
                return true;
            }
        }

        // Anything not handled above goes to the widgets, such as the edit boxes and buttons.
        return super.mouseClicked(mx, my, btn);
    }

    /**
     * Repeats render's picker geometry so clicks match the drawn rows; the result is not used by
     * mouseClicked, which always returns true while the picker is open.
     */
    private boolean handleTeamPickerClick(double mx, double my) {
        List<S2COpenCreateMatch.TeamEntry> unselected = availableTeams.stream()
                .filter(t -> teamRows.stream().noneMatch(r -> r.team.teamId().equals(t.teamId())))
                .toList();

        int pw = 180, ph = Math.min(30 + unselected.size() * 18 + 20, 200);
        int px = lx + LEFT_W / 2 - pw / 2;
        int py = ty + H / 2 - ph / 2;

        // крестик
        if (mx >= px + pw - 18 && mx < px + pw - 2 && my >= py + 2 && my < py + 14) {
            showTeamPicker = false; return true;
        }
        // клик вне → закрыть
        if (mx < px || mx > px + pw || my < py || my > py + ph) {
            // A click outside the popup closes the picker without adding a team.
            showTeamPicker = false; return false;
        }

        int rowH = 18, listTop = py + 22;
        int visible = (ph - 30) / rowH;
        int scroll  = Math.max(0, Math.min(teamPickerScroll, Math.max(0, unselected.size() - visible)));
        for (int i = scroll; i < Math.min(scroll + visible, unselected.size()); i++) {
            int ry = listTop + (i - scroll) * rowH;
            if (mx >= px + 4 && mx < px + pw - 4 && my >= ry && my < ry + rowH - 2) {
                // Adds a row with no points and a score goal of 100, and closes the picker.
                teamRows.add(new TeamRow(unselected.get(i)));
                showTeamPicker = false;
                return true;
            }
        }
        return true;
    }

    /**
     * Applies a click to the point popup. The cross closes it, the tab strip switches the list,
     * and a row click adds or removes that point for popupTarget.
     */
    private boolean handlePopupClick(double mx, double my) {
        int pw = 200, ph = 180;
        int px = lx + LEFT_W / 2 - pw / 2;
        int py = ty + H / 2 - ph / 2;

        // крестик
        if (mx >= px + pw - 18 && mx < px + pw - 2 && my >= py + 2 && my < py + 14) {
            popupTarget = null; return true;
        }
        // вкладки
        if (my >= py + 16 && my < py + 28) {
            // The left half of the tab strip selects lobby and the right half selects spawn;
            // switching resets the scroll, since the two lists differ in length.
            popupLobby = mx < px + pw / 2.0; popupScroll = 0; return true;
        }

        // Must filter exactly as renderPointPopup does, or index i would refer to a different
        // point than the one drawn.
        List<S2COpenCreateMatch.PointEntry> filtered = allPoints.stream()
                .filter(p -> p.typeOrdinal() == (popupLobby ? 0 : 1))
                .filter(p -> {
                    if (!popupLobby) {
                        for (TeamRow other : teamRows) {
                            if (other == popupTarget) continue;
                            if (other.spawnPointIds.contains(p.pointId())) return false;
                        }
                    }
                    return true;
                })
                .toList();

        int rowH = 16, listTop = py + 32;
        int visible = (ph - 50) / rowH;
        int scroll  = Math.max(0, Math.min(popupScroll, Math.max(0, filtered.size() - visible)));

        for (int i = scroll; i < Math.min(scroll + visible, filtered.size()); i++) {
            int ry = listTop + (i - scroll) * rowH;
            if (mx >= px + 4 && mx < px + pw - 4 && my >= ry && my < ry + rowH - 1) {
                UUID pid = filtered.get(i).pointId();
                List<UUID> sel = popupLobby ? popupTarget.lobbyPointIds : popupTarget.spawnPointIds;
                // A second click on a point removes it, so a list never holds the same id twice
                // through this path.
                if (sel.contains(pid)) sel.remove(pid); else sel.add(pid);
                return true;
            }
        }
        return false;
    }

    // ══════════════════════════════════════════════════════════════════════════
    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // A positive sy (wheel up) lowers the offset toward 0. No upper bound is kept here; render
        // and the click handlers clamp it when they use it.
        if (popupTarget != null) { popupScroll = (int) Math.max(0, popupScroll - sy); return true; }
        if (showTeamPicker)      { teamPickerScroll = (int) Math.max(0, teamPickerScroll - sy); return true; }
        // скролл левого реестра
        int visible = 9;
        // 9 is the same visible-row count render gets from 208 / 22, so the stored offset stays
        // within the range render allows.
        teamScroll = (int) Math.max(0, Math.min(Math.max(0, teamRows.size() - visible), teamScroll - sy));
        return true;
    }

    /**
     * Hands the shared map and set to the next screen together with a callback that reopens this
     * same instance, which runs init again and restores the typed text.
     */
    private void openParams() {
        minecraft.setScreen(new MatchParametersScreen(
                availableTeams, kitGroups, availableFlags,
                teamKitGroups, assignedFlagIds,
                () -> minecraft.setScreen(this)
        ));
    }

    /**
     * Builds one slot per team row in display order, sends everything to the server and closes the
     * screen.
     */
    private void save() {
        String name = nameBox.getValue().trim();
        // A blank or whitespace-only name makes the confirm button do nothing, and the screen
        // stays open.
        if (name.isEmpty()) return;

        // Text that does not parse falls back to 300 and 100. Zero or negative input becomes 1
        // through parseIntSafe.
        int timer      = parseIntSafe(timerBox.getValue(), 300);
        int defaultScore = parseIntSafe(scoreBox.getValue(), 100);

        // Point lists are copied so the packet does not share lists with the rows.
        List<C2SSaveMatch.TeamSlotData> slots = new ArrayList<>();
        for (TeamRow row : teamRows) {
            slots.add(new C2SSaveMatch.TeamSlotData(
                    row.team.teamId(), row.team.name(),
                    new ArrayList<>(row.lobbyPointIds),
                    new ArrayList<>(row.spawnPointIds),
                    defaultScore,
                    Optional.ofNullable(teamKitGroups.get(row.team.teamId()))
            ));
        }

        // With no existing match the id is an empty Optional; otherwise it is the existing match's
        // id.
        PacketDistributor.sendToServer(new C2SSaveMatch(
                existing.map(S2COpenCreateMatch.MatchData::id),
                name, descBox.getValue().trim(), timer, killScoreEnabled, oneLifeMode,
                slots, new ArrayList<>(assignedFlagIds)
        ));
        // Closes only after the packet is queued; a failed save is not reported here.
        onClose();
    }

    /**
     * Returns def only when parsing fails, for example "abc" gives def. Any parsed number is
     * raised to at least 1, so "0" and "-5" give 1 and " 42 " gives 42.
     */
    private int parseIntSafe(String s, int def) {
        try { return Math.max(1, Integer.parseInt(s.trim())); }
        catch (NumberFormatException e) { return def; }
    }

    /**
     * Draws nothing, leaving only what render paints itself.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float d) {}

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
