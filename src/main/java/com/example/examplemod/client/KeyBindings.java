/*
 * Declares the two client key mappings, G for the team menu and the equals key for the kit menu,
 * under the mod's key category; ClientEventHandler registers and polls them.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    public static final KeyMapping OPEN_TEAM_MENU = new KeyMapping(
            "key.examplemod.open_team_menu",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.examplemod"
    );

    public static final KeyMapping OPEN_KIT_MENU = new KeyMapping(
            "key.examplemod.open_kit_menu",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_EQUAL,
            "key.categories.examplemod"
    );
}
