/*
 * Value object for a camera move request: a target X and Y, whether to animate slowly, and
 * optionally the OrthoCamera to move. The positions are boxed Floats, so a coordinate that was not
 * given stays null rather than 0.
 */
package com.jalnetor.game.events;

import com.jalnetor.game.camera.OrthoCamera;

public class EventCamera {

    private Float positionX;
    private Float positionY;
    private boolean withSlowAnimation;

    /**
     * This field can be set only through a constructor because it has no setter, and the
     * constructors that omit it leave it null.
     */
    private OrthoCamera orthoCamera;

    /**
     * Leaves every field null or false. The setters can fill them afterwards, except the camera.
     */
    public EventCamera() {
    }

    /**
     * Slow animation defaults to false here and in the three-argument constructor that takes a
     * camera.
     */
    public EventCamera(Float positionX, Float positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.withSlowAnimation = false;
    }

    public EventCamera(Float positionX, Float positionY, OrthoCamera orthoCamera) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.withSlowAnimation = false;
        this.orthoCamera = orthoCamera;
    }

    public EventCamera(Float positionX, Float positionY, OrthoCamera orthoCamera, boolean withSlowAnimation) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.withSlowAnimation = withSlowAnimation;
        this.orthoCamera = orthoCamera;
    }

    public EventCamera(Float positionX, Float positionY, boolean withSlowAnimation) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.withSlowAnimation = withSlowAnimation;
    }

    /**
     * Only X is given, so positionY stays null.
     */
    public EventCamera(Float positionX, boolean withSlowAnimation, OrthoCamera orthoCamera) {
        this.positionX = positionX;
        this.withSlowAnimation = withSlowAnimation;
        this.orthoCamera = orthoCamera;
    }

    public Float getPositionX() {
        return positionX;
    }

    public void setPositionX(Float positionX) {
        this.positionX = positionX;
    }

    public Float getPositionY() {
        return positionY;
    }

    public void setPositionY(Float positionY) {
        this.positionY = positionY;
    }

    public boolean isWithSlowAnimation() {
        return withSlowAnimation;
    }

    public void setWithSlowAnimation(boolean withSlowAnimation) {
        this.withSlowAnimation = withSlowAnimation;
    }

    public OrthoCamera getOrthoCamera() {
        return orthoCamera;
    }
}
