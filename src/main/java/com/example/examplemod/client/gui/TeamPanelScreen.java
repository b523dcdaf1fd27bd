/*
 * Shows the player's team, its members with online markers and its chat, and lets the player send
 * chat or leave. All content comes from ClientTeamState. refresh copies the panel data and closes
 * the screen once there is none, and refreshChat rebuilds the wrapped chat lines; both run at the
 * end of init. render draws nothing while no panel data is held. Sending chat or leaving only
 * sends a packet; the display changes only when refresh or refreshChat next reads the state.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.client.ClientTeamState;
import com.example.examplemod.network.c2s.C2SLeaveTeamPacket;
import com.example.examplemod.network.c2s.C2STeamChatPacket;
import com.example.examplemod.network.s2c.S2CTeamChatPacket;
import com.example.examplemod.network.s2c.S2CTeamPanelPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/** The local player's team: members on the left, team chat on the right. */
public class TeamPanelScreen extends Screen {

    /**
     * Derived layout: CHAT_W = 340 - 128 - 8 = 204, and the chat frame runs from y 48 to y 164
     * inside the panel.
     */
    private static final int W = 340, H = 220, CHAT_X = 128, CHAT_W = W - CHAT_X - 8, CHAT_TOP = 48, CHAT_BOTTOM = H - 56;
    private static final int COLOR_BG          = 0xFF1A1A1A;
    private static final int COLOR_WHITE       = 0xFFFFFFFF;
    private static final int COLOR_ORANGE      = 0xFFFF8800;
    private static final int COLOR_GRAY        = 0xFF888888;
    private static final int COLOR_DIVIDER     = 0xFF444444;
    private static final int COLOR_GREEN       = 0xFF22CC44;
    private static final int COLOR_DARKER_GRAY = 0xFF333333;
    private static final int COLOR_LIGHT_GRAY  = 0xFFDDDDDD;

    private S2CTeamPanelPacket data;
    private final List<String> chatLines = new ArrayList<>();
    private EditBox chatBox;
    private int lx, ty;

    public TeamPanelScreen() {
        super(Component.literal("Команда"));
    }

    @Override
    protected void init() {
        lx = (width - W) / 2;
        ty = (height - H) / 2;
        // Typed text is kept across the re-init that a resize causes.
        String typed = chatBox == null ? "" : chatBox.getValue();
        chatBox = new EditBox(font, lx + CHAT_X, ty + H - 50, CHAT_W - 30, 18, Component.literal("Сообщение"));
        chatBox.setMaxLength(256);
        chatBox.setHint(Component.literal("Сообщение команде"));
        chatBox.setValue(typed);
        addRenderableWidget(chatBox);
        addRenderableWidget(Button.builder(Component.literal("»"), b -> send())
                .bounds(lx + W - 34, ty + H - 50, 26, 18).build());
        // Does not close the screen; refresh closes it once the panel data is gone.
        addRenderableWidget(Button.builder(Component.literal("Покинуть команду"),
                        b -> PacketDistributor.sendToServer(new C2SLeaveTeamPacket()))
                .bounds(lx + 8, ty + H - 26, 120, 20).build());
        addRenderableWidget(Button.builder(Component.literal("✕"), b -> onClose())
                .bounds(lx + W - 22, ty + 2, 18, 14).build());
        setInitialFocus(chatBox);
        refresh();
        refreshChat();
    }

    /** Re-reads the team from ClientTeamState; closes when the player is no longer in a team. */
    public void refresh() {
        data = ClientTeamState.getPanel();
        // When reached from init, this closes the screen right after it opens.
        if (data == null) onClose();
    }

    /** Re-wraps the stored chat to the chat column. */
    public void refreshChat() {
        chatLines.clear();
        for (S2CTeamChatPacket c : ClientTeamState.getChat()) {
            String s = c.sender() + ": " + c.message();
            // Wraps each line to CHAT_W - 8 = 196px. n shrinks until the prefix fits, then moves
            // to just after the last space at or before n, so words stay whole when such a space
            // exists. Because n stops at 1, a single character too wide for the line still
            // advances the loop.
            while (font.width(s) > CHAT_W - 8) {
                int n = s.length() - 1;
                while (n > 1 && font.width(s.substring(0, n)) > CHAT_W - 8) n--;
                if (s.lastIndexOf(' ', n) > 0) n = s.lastIndexOf(' ', n) + 1;
                chatLines.add(s.substring(0, n));
                s = s.substring(n);
            }
            chatLines.add(s);
        }
    }

    private void send() {
        String msg = chatBox.getValue().trim();
        if (!msg.isEmpty()) PacketDistributor.sendToServer(new C2STeamChatPacket(msg));
        // The box is cleared even when the text was blank. The sent message is not added to
        // chatLines here; lines come only from ClientTeamState via refreshChat.
        chatBox.setValue("");
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Enter sends only while the chat box has focus; otherwise every key, Escape included,
        // goes to the default handling.
        if ((key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) && chatBox.isFocused()) {
            send();
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        if (data == null) return;
        g.fill(lx, ty, lx + W, ty + H, COLOR_BG);
        g.renderOutline(lx, ty, W, H, COLOR_WHITE);
        g.drawCenteredString(font, TeamMenuScreen.fit(font, data.name(), W - 60), lx + W / 2, ty + 6, COLOR_ORANGE);
        g.drawCenteredString(font, TeamMenuScreen.fit(font, data.description(), W - 20), lx + W / 2, ty + 18, COLOR_GRAY);
        g.fill(lx, ty + 30, lx + W, ty + 31, COLOR_DIVIDER);

        g.drawString(font, "Участники (" + data.members().size() + ")", lx + 8, ty + 36, COLOR_WHITE, false);
        int y = ty + CHAT_TOP;
        for (S2CTeamPanelPacket.Member m : data.members()) {
            // Names are drawn at y offsets 48, 59, … up to 180, so at most 13 members show; the
            // next offset, 191, exceeds H - 40 = 180.
            if (y > ty + H - 40) break;
            g.drawString(font, TeamMenuScreen.fit(font, (m.online() ? "● " : "○ ") + m.name(), CHAT_X - 16),
                    lx + 8, y, m.online() ? COLOR_GREEN : COLOR_GRAY, false);
            y += 11;
        }

        g.drawString(font, "Чат команды", lx + CHAT_X, ty + 36, COLOR_WHITE, false);
        g.renderOutline(lx + CHAT_X, ty + CHAT_TOP, CHAT_W, CHAT_BOTTOM - CHAT_TOP, COLOR_DARKER_GRAY);
        // Newest line at the bottom; older ones above as far as they fit.
        int rows = (CHAT_BOTTOM - CHAT_TOP - 4) / 10;
        for (int i = Math.max(0, chatLines.size() - rows), r = 0; i < chatLines.size(); i++, r++)
            g.drawString(font, chatLines.get(i), lx + CHAT_X + 4, ty + CHAT_TOP + 3 + r * 10, COLOR_LIGHT_GRAY, false);

        super.render(g, mx, my, delta);
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float d) {}
}
