/*
 * Describes a polyline as plain data: its points, an attached data object, color, width, z-index
 * and visibility, with chainable setters. Through ImsMapItem, ImsMapInstance keeps a copy made by
 * the copy constructor, compares it with matches and syncs it with setProperties, so a setter
 * change reaches the native line at the next redraw.
 */
package com.melriro.maps4;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.melriro.location.ImsLatLng;

import java.util.List;

public class ImsMapLine implements ImsMap.ImsMapItem<ImsMapLine> {
    protected boolean isVisible;
    protected List<? extends ImsLatLng> locations;
    protected Object data;
    protected int color;
    protected float width;
    protected int zIndex;

    @Override
    public ImsMapLine copy(@NonNull ImsMapLine item) {
        return new ImsMapLine(item);
    }

    /**
     * locations and data are compared by reference: replacing the list counts as a change, but
     * editing the same list in place does not.
     */
    @Override
    public boolean matches(@NonNull ImsMapLine item) {
        return this.isVisible == item.isVisible
                && this.locations == item.locations
                && this.width == item.width
                && this.color == item.color
                && this.zIndex == item.zIndex
                && this.data == item.data;
    }

    @Override
    public void setProperties(@NonNull ImsMapLine item) {
        this.locations = item.locations;
        this.data = item.data;
        this.color = item.color;
        this.width = item.width;
        this.zIndex = item.zIndex;
        this.isVisible = item.isVisible;
    }

    /**
     * Color, width and z-index start at 0.
     */
    public ImsMapLine(List<? extends ImsLatLng> locations, Object data) {
        this(locations, data, 0, 0f, 0);
    }

    public ImsMapLine(@NonNull List<? extends ImsLatLng> locations, Object data, int color, float width, int zIndex) {
        this.locations = locations;
        this.data = data;
        this.color = color;
        this.width = width;
        this.zIndex = zIndex;
        this.isVisible = true;
    }

    /**
     * Copies every field through setProperties; the points list is shared with item, not copied.
     */
    public ImsMapLine(@NonNull ImsMapLine item) {
        this.isVisible = true;
        setProperties(item);
    }

    public Object getData() {
        return data;
    }

    public List<? extends ImsLatLng> getLocations() {
        return locations;
    }

    public int getZIndex() {
        return zIndex;
    }

    /**
     * Replaces only the alpha byte of color; alpha is a 0 to 1 fraction truncated to an int, so
     * 0.5 gives 127.
     */
    public ImsMapLine setAlpha(float alpha) {
        this.color = ColorUtils.setAlphaComponent(this.color, (int) (255.0f * alpha));
        return this;
    }

    @CallSuper
    public ImsMapLine setColor(@ColorInt int color) {
        this.color = color;
        return this;
    }

    @CallSuper
    public ImsMapLine setLocations(List<? extends ImsLatLng> locations) {
        this.locations = locations;
        return this;
    }

    @CallSuper
    public ImsMapLine setVisible(boolean visible) {
        this.isVisible = visible;
        return this;
    }

    @CallSuper
    public ImsMapLine setWidth(float width) {
        this.width = width;
        return this;
    }

    @CallSuper
    public ImsMapLine setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
