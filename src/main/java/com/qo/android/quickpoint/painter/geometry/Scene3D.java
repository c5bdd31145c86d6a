package com.qo.android.quickpoint.painter.geometry;

/**
 * The 3D view of a frame: its rotation about the x, y and z axes (degrees), the camera's field of
 * view (degrees, 0 for none) and the camera's distance (EMU).
 */
public final class Scene3D {
    private final float rotationX;
    private final float rotationY;
    private final float rotationZ;
    private final float fieldOfView;
    private final float distance;

    public Scene3D(float rotationX, float rotationY, float rotationZ, float fieldOfView, float distance) {
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.rotationZ = rotationZ;
        this.fieldOfView = fieldOfView;
        this.distance = distance;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getFieldOfView() {
        return fieldOfView;
    }

    public float getDistance() {
        return distance;
    }
}
