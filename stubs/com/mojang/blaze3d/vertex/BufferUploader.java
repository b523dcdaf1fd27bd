// Stand-in for Mojang's BufferUploader: fills the built triangles into the launcher's frame; world draws are counted.
package com.mojang.blaze3d.vertex;

import java.awt.*;
import java.awt.geom.Path2D;
import java.util.List;

public class BufferUploader {
    // Set by the launcher: the GUI frame being drawn, or null during world stages.
    public static Graphics2D target;
    public static int worldDraws;

    public static void drawWithShader(MeshData mesh) {
        if (target == null) { worldDraws++; return; }
        List<double[]> v = mesh.vertices();
        int n = v.size();
        switch (mesh.mode()) {
            case TRIANGLE_STRIP -> { for (int i = 0; i + 2 < n; i++) tri(v.get(i), v.get(i + 1), v.get(i + 2)); }
            case TRIANGLE_FAN -> { for (int i = 1; i + 1 < n; i++) tri(v.get(0), v.get(i), v.get(i + 1)); }
            default -> worldDraws++;
        }
    }

    private static void tri(double[] a, double[] b, double[] c) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(a[0], a[1]);
        p.lineTo(b[0], b[1]);
        p.lineTo(c[0], c[1]);
        p.closePath();
        // Only the first vertex's colour is used; the real pipeline blends per-vertex colours.
        target.setColor(new Color((int) a[3], true));
        target.fill(p);
    }
}
