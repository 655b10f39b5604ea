/*
 * A circular map item with a center location, a radius, fill and stroke styling, a line color and
 * width, visibility and user data. copy builds a new instance through the copy constructor, which
 * goes through setProperties, and matches compares two items field by field. Each setter returns
 * this so calls can be chained.
 */
package com.melriro.maps4;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.melriro.location.ImsLatLng;

public class ImsMapPolygon
implements ImsMap.ImsMapItem<ImsMapPolygon>
{
    // Required properties.
    /**
     * Location of the polygon.
     */
    protected ImsLatLng location;
    protected boolean isVisible = true;
    /**
     * Starts at 500, the same value as DEFAULT_RADIUS.
     */
    private float radius = 500.0f;

    private int fillColor = 0x3364b5f6;
    private int strokeColor = 0x882196f3;
    private float strokeWidth = 2.0f;

    protected Object data;
    protected int color;
    protected float width;

    public static final float DEFAULT_RADIUS = 500;

    @Override
    public ImsMapPolygon copy(@NonNull ImsMapPolygon settings)
    {
        return new ImsMapPolygon(settings);
    }

    /**
     * Copies location, data, color, width and visibility. Radius, fill color, stroke color and
     * stroke width keep this polygon's current values, so a polygon built by the copy constructor
     * starts with the defaults for those.
     */
    @Override
    public void setProperties(@NonNull ImsMapPolygon polyline)
    {
        this.location = polyline.location;
        this.data = polyline.data;
        this.color = polyline.color;
        this.width = polyline.width;
        this.isVisible = polyline.isVisible;
    }

    @Override
    public boolean matches(@NonNull ImsMapPolygon other)
    {
        // Location is compared by reference rather than with equals. Stroke color, stroke width
        // and width are not part of the comparison.
        return this.isVisible == other.isVisible &&
            this.location == other.location &&
            this.fillColor == other.fillColor &&
            this.color == other.color &&
            this.data == other.data &&
            this.radius == other.radius;
    }

    public ImsMapPolygon() {}

    public ImsMapPolygon(@NonNull ImsMapPolygon settings)
    {
        setProperties(settings);
    }

    /**
     * Delegates with color 0 and width 0.
     */
    public ImsMapPolygon(ImsLatLng location, Object data)
    { this(location, data, 0, 0.0f, 0); }

    public ImsMapPolygon(@NonNull ImsLatLng location, Object data, int color, float width, int zIndex)
    {
        this.location = location;
        this.data = data;
        this.color = color;
        this.width = width;
        this.isVisible = true; // Default
    }

    public Object getData() { return data; }

    public int getFillColor() { return fillColor; }
    public ImsLatLng getLocation() { return location; }

    public float getRadius() { return radius; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }

    public ImsMapPolygon setAlpha(float alpha)
    {
        // The alpha is scaled from 0..1 to 0..255 and replaces only the alpha byte of color,
        // keeping its RGB part. For example, 0.5 gives (int) 127.5 = 127. Fill and stroke colors
        // are left unchanged.
        this.color = ColorUtils.setAlphaComponent(this.color, (int) (alpha * 255));
        return this;
    }

    @CallSuper
    public ImsMapPolygon setColor(@ColorInt int color)
    {
        this.color = color;
        return this;
    }

    public ImsMapPolygon setFillColor(int fillColor)
    {
        this.fillColor = fillColor;
        return this;
    }

    @CallSuper
    public ImsMapPolygon setLocation(ImsLatLng location)
    {
        this.location = location;
        return this;
    }

    public ImsMapPolygon setRadius(float radius)
    {
        this.radius = radius;
        return this;
    }

    public ImsMapPolygon setStrokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
        return this;
    }

    public ImsMapPolygon setStrokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
        return this;
    }

    @CallSuper
    public ImsMapPolygon setVisible(boolean isVisible)
    {
        this.isVisible = isVisible;
        return this;
    }

    @CallSuper
    public ImsMapPolygon setWidth(float width)
    {
        this.width = width;
        return this;
    }
}
