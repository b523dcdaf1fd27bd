// Stand-in for Mojang's PoseStack.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    /**
     * One identity pose that is never pushed.
     */
    private final Pose last = new Pose(new Matrix4f());

    public Pose last() { return last; }

    public record Pose(Matrix4f pose) {
    }
}
