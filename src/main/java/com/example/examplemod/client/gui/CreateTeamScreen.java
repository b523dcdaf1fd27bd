/*
 * Shows a centered 250×160 form that collects a team name and description, checks the name on the
 * client, and sends both to the server in a C2SCreateTeamPacket. Each call to init rebuilds the
 * two edit boxes and two buttons, carrying over any text typed into the previous boxes. The create
 * button runs onCreateClicked, which either stores an errorMessage for render to draw or sends the
 * packet and closes the GUI, while the back button returns to the parent screen. render draws its
 * own panel and labels under the widgets, the default background is suppressed, and the game does
 * not pause while the form is open.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.network.c2s.C2SCreateTeamPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class CreateTeamScreen extends Screen {

    private static final int W = 250, H = 160;
    private static final int COLOR_BG     = 0xE0101010;
    private static final int COLOR_WHITE  = 0xFFFFFFFF;
    private static final int COLOR_ORANGE = 0xFFFF8800;
    private static final int COLOR_GREEN  = 0xFF22CC44;
    private static final int COLOR_PINK   = 0xFFFF88BB;
    private static final int COLOR_GRAY   = 0xFF888888;
    private static final int COLOR_ERROR  = 0xFFFF4444;

    private final Screen parent;
    private EditBox nameField;
    private EditBox descField;
    private String errorMessage = "";

    public CreateTeamScreen(Screen parent) {
        super(Component.literal("Создать команду"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centers the panel: with a width of 400, lx = (400 - 250) / 2 = 75.
        int lx = (width - W) / 2;
        int ty = (height - H) / 2;

        // init runs again on a window resize, so the old boxes are read before being replaced; on
        // the first call they are null and the fields start empty.
        String name = nameField == null ? "" : nameField.getValue();
        String desc = descField == null ? "" : descField.getValue();

        // Name field
        nameField = new EditBox(font, lx + 20, ty + 40, 210, 20, Component.literal("Название"));
        // Together with the minimum of 3 in onCreateClicked, an accepted name is 3 to 32
        // characters after trimming.
        nameField.setMaxLength(32);
        nameField.setHint(Component.literal("Название команды"));
        nameField.setValue(name);
        addRenderableWidget(nameField);

        // Description field
        descField = new EditBox(font, lx + 20, ty + 78, 210, 20, Component.literal("Описание"));
        // The description is not validated and may be sent empty.
        descField.setMaxLength(64);
        descField.setHint(Component.literal("Краткое описание"));
        descField.setValue(desc);
        addRenderableWidget(descField);

        // Create button
        addRenderableWidget(Button.builder(Component.literal("создать"), btn -> onCreateClicked())
                .bounds(lx + W / 2 - 55, ty + 116, 110, 22).build());

        // Back button (bottom-left)
        addRenderableWidget(Button.builder(Component.literal("← назад"), btn -> {
                    assert minecraft != null;
                    minecraft.setScreen(parent);
                })
                .bounds(lx + 8, ty + H - 26, 60, 18).build());

        setInitialFocus(nameField);
    }

    /**
     * The empty check comes first so a blank name gets its own message; both checks use trimmed
     * text, so "  ab " counts as 2 characters and is rejected as too short.
     */
    private void onCreateClicked() {
        String name = nameField.getValue().trim();
        String desc = descField.getValue().trim();

        if (name.isEmpty()) {
            errorMessage = "Введите название команды";
            return;
        }
        if (name.length() < 3) {
            errorMessage = "Название слишком короткое (мин. 3)";
            return;
        }

        // Send create packet to server
        PacketDistributor.sendToServer(new C2SCreateTeamPacket(name, desc));
        // Close the screen
        assert minecraft != null;
        // Closes the GUI entirely instead of returning to the parent.
        minecraft.setScreen(null);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        int lx = (width - W) / 2;
        int ty = (height - H) / 2;

        g.fill(lx, ty, lx + W, ty + H, 0xFF1A1A1A);
        g.renderOutline(lx, ty, W, H, COLOR_WHITE);

        g.drawCenteredString(font, "Создать команду", lx + W / 2, ty + 10, COLOR_WHITE);
        g.drawString(font, "Название", lx + 20, ty + 28, COLOR_ORANGE, false);
        g.drawString(font, "Описание", lx + 20, ty + 66, COLOR_GREEN, false);

        if (!errorMessage.isEmpty()) {
            g.drawCenteredString(font, errorMessage, lx + W / 2, ty + H - 40, COLOR_ERROR);
        }

        // Widgets are drawn last so they sit on top of the panel fill and labels.
        super.render(g, mouseX, mouseY, delta);
    }

    @Override public boolean isPauseScreen() { return false; }
    @Override public void renderBackground(GuiGraphics g, int mx, int my, float d) {}
}
