// Stand-in for Mojang's VertexFormat.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { DEBUG_LINES, TRIANGLE_STRIP, TRIANGLE_FAN }
}
