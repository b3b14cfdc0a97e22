/*
 * Turns a view about the Y axis from one angle to another with ease-in-out timing, pivoting on the
 * centre of the parent's bounds. initialize must run before any frame is drawn, because it creates
 * the Camera and sets the pivot and depth that applyTransformation reads.
 */
package com.app.nghia.downloadmanager.appwall.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that rotates a view around the Y axis.
 */

public class Rotate3DAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private float centerX;
    private float centerY;
    private float depthZ;
    private boolean reverse = false;
    private Camera camera;

    public Rotate3DAnimation(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation over the eased time, so going from 0 to 90 at time 0.5 gives 45
        // degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix mc = transformation.getMatrix();
        camera.save();

        // The Z offset grows from zero to depthZ when reverse is set and shrinks from depthZ to
        // zero otherwise.
        if (reverse) {
            camera.translate(0, 0, depthZ * interpolatedTime);
        } else {
            camera.translate(0, 0, depthZ * (1 - interpolatedTime));
        }

        camera.rotateY(degrees);
        camera.getMatrix(mc);
        camera.restore();

        // Moving the pivot to the origin before the rotation and back afterwards makes the turn
        // happen about (centerX, centerY) rather than the top-left corner.
        mc.preTranslate(-centerX, -centerY);
        mc.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division of the parent size, so a parent 101 pixels wide puts the pivot at 50.
        this.centerX = parentWidth / 2;
        this.centerY = parentHeight / 2;
        this.depthZ = 0;
        camera = new Camera();
    }

}
