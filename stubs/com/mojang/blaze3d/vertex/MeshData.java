// Stand-in for Mojang's MeshData: the vertices (x, y, z, argb) and mode built.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat.Mode mode, List<double[]> vertices) {
}
