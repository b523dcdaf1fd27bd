// Stand-in for Mojang's PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));

    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose()))); }
    public void popPose() { stack.pop(); }
    public Pose last() { return stack.peek(); }
    public void translate(double x, double y, double z) { last().pose().translate((float) x, (float) y, (float) z); }

    public record Pose(Matrix4f pose) {
    }
}
