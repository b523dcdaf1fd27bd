// Stand-in for Mojang's RenderSystem: GL state is not modelled.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

/**
 * These are no-ops here; the real methods set GL state.
 */
public class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void setShader(Supplier<ShaderInstance> shader) {}
}
