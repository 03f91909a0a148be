// Stand-in for the game's class of this name: only what the GUI stand-in calls (a 2D translation stack).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] current = {0, 0, 0};

    public void pushPose() {
        stack.push(current.clone());
    }

    public void popPose() {
        current = stack.pop();
    }

    public void translate(float x, float y, float z) {
        translate((double) x, y, z);
    }

    public void translate(double x, double y, double z) {
        current[0] += x;
        current[1] += y;
        current[2] += z;
    }

    /** Stand-in only: the current x translation, read by GuiGraphics. */
    public int offsetX() {
        return (int) Math.round(current[0]);
    }

    /** Stand-in only: the current y translation, read by GuiGraphics. */
    public int offsetY() {
        return (int) Math.round(current[1]);
    }
}
