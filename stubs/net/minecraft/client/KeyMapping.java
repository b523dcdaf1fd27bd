// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.key = keyCode; }

    public boolean matches(int keysym, int scancode) { return keysym == key; }

    // Launcher hook: one press of the bound key.
    public void click() { clickCount++; }

    public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
}
