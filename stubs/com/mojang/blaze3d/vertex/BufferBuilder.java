// Stand-in for Mojang's BufferBuilder: keeps position and colour.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final List<double[]> vertices = new ArrayList<>();

    public BufferBuilder(VertexFormat.Mode mode) { this.mode = mode; }

    /**
     * Keeps only position and an argb colour that defaults to opaque white; no vertex format is
     * written.
     */
    @Override public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new double[]{x, y, z, 0xFFFFFFFF}); return this; }

    @Override public VertexConsumer setColor(int r, int g, int b, int a) {
        vertices.get(vertices.size() - 1)[3] = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(mode, vertices);
    }
}
