// Stand-in for Minecraft's client: one screen, one player.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public Screen screen;
    public LocalPlayer player;
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    /**
     * Prints each change through Main.say; null only closes, without Minecraft's title or death
     * screen fallback.
     */
    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null) old.removed();
        screen = next;
        if (next == null) {
            if (old != null) Main.say("[screen] closed");
            return;
        }
        Main.say("[screen] open " + next.getClass().getSimpleName() + " \"" + next.getTitle().getString() + "\"");
        next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
