/*
 * Holds circle styling with defaults: radius DEFAULT_RADIUS, translucent fill and stroke colors,
 * stroke width 2 and z-index 0. Each setter returns this so calls can be chained, and none of them
 * checks the value it is given.
 */
package com.melriro.maps4;

public class ImsMapCircleOptions {
    public static final String TAG = "ImsMapCircleOptions";
    public static final float DEFAULT_RADIUS = 500f;

    private float radius = DEFAULT_RADIUS;
    /**
     * Colors are packed ARGB ints in Android's format, so the top byte sets opacity.
     */
    private int fillColor = 0x3364B5F6;
    private int strokeColor = 0x882196F3;
    private float strokeWidth = 2f;
    private float zIndex = 0f;

    public int getFillColor() {
        return fillColor;
    }

    public float getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }

    public ImsMapCircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public ImsMapCircleOptions setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public ImsMapCircleOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ImsMapCircleOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ImsMapCircleOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
