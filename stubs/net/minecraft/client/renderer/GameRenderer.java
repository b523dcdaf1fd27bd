// Stand-in for Minecraft's GameRenderer.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    /**
     * Returns one empty placeholder; Minecraft returns the shader it loaded.
     */
    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
}
