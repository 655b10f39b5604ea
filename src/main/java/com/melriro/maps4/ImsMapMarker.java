package com.melriro.maps4;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.location.ImsLatLng;
import com.melriro.utility.ImsText;

/*
 * Marker on map settings.
 */
public class ImsMapMarker
implements ImsMap.ImsMapItem<ImsMapMarker>
{
    // Required properties.
    protected boolean isVisible = true;
    /**
     * Markers start visible with the info view hidden. setProperties and the copy constructor copy
     * these flags from the source marker; other constructors keep these defaults.
     */
    protected boolean isInfoVisible = false;
    @Nullable protected Drawable drawable;
    protected int zIndex;
    /**
     * The default anchor puts the bottom centre of the icon on the location. 0.5 is the horizontal
     * middle and 1.0 is the bottom edge.
     */
    protected float anchorLeft = 0.5f;
    protected float anchorTop = 1.f;
    @Nullable protected String title;
    @Nullable protected String description;

    /**
     * Ignores this instance and builds a new marker from settings through the copy constructor.
     * The result carries only what setProperties copies.
     */
    @Override
    public ImsMapMarker copy(@NonNull ImsMapMarker settings)
    {
        return new ImsMapMarker(settings);
    }

    /**
     * Icon and user data compare by reference. Location compares by equals, and two nulls count as
     * equal. Texts compare through ImsText.match. Severity, marker type and circle options are not
     * compared, so a change to only those still matches.
     */
    @Override
    public boolean matches(@NonNull ImsMapMarker settings)
    {
        return this.isVisible == settings.isVisible &&
            this.isInfoVisible == settings.isInfoVisible &&
            this.drawable == settings.drawable &&
            this.zIndex == settings.zIndex &&
            this.anchorLeft == settings.anchorLeft &&
            this.anchorTop == settings.anchorTop &&
            this.data == settings.data &&
            (this.location == settings.location || (this.location != null && this.location.equals(settings.location))) &&
            ImsText.match(title, settings.title) &&
            ImsText.match(description, settings.description);
    }

    /**
     * Copies location, icon, z-index, anchors, texts, data, visibility and info visibility.
     * Severity, marker type and circle options keep this marker's current values.
     */
    @Override
    public void setProperties(@NonNull ImsMapMarker settings)
    {
        // References are assigned, so both markers share the same location, drawable and data
        // objects.
        this.location = settings.location;
        this.drawable = settings.drawable;
        this.zIndex = settings.zIndex;
        this.anchorLeft = settings.anchorLeft;
        this.anchorTop = settings.anchorTop;
        this.title = settings.title;
        this.description = settings.description;
        this.data = settings.data;
        this.isVisible = settings.isVisible;
        this.isInfoVisible = settings.isInfoVisible;
    }

    public ImsMapMarker() {}

    /**
     * Built through setProperties, so the new marker takes its visibility and info visibility
     * from settings.
     */
    public ImsMapMarker(@NonNull ImsMapMarker settings) { setProperties(settings); }

    /**
     * Constructor.
     *
     * @param location Location of the marker.
     * @param drawable Icon of the marker.
     * @param title    Title shown in info window.
     * @param description Description shown in info window.
     * @param data     Any user data assigned to the marker.
     * @param zIndex   Z-index to resolve overlapping marker. Ascending, greater means more at front of the map.
     */
    public ImsMapMarker(@Nullable ImsLatLng location, @Nullable Drawable drawable, @Nullable String title,
                        @Nullable String description, @Nullable Object data, int zIndex)
    { this(location, drawable, title, description, data, zIndex, 0.5f, 1.f); }

    /**
     * Constructor.
     *
     * @param location Location of the marker.
     * @param drawable Icon of the marker.
     * @param title    Title shown in info window.
     * @param description Description shown in info window.
     * @param data     User data of the marker.
     * @param zIndex   Z-index to resolve order of overlapping marker. Ascending.
     * @param anchorLeft Left anchor ratio of avatar icon relative to location the marker is positioned to.
     *                   E.g. 0.5 used for map avatar.
     * @param anchorTop Top anchor ratio of avatar icon relative to location the marker is positioned to.
     *                   E.g. 1.0 used for map avatar.
     */
    public ImsMapMarker(@Nullable ImsLatLng location, @Nullable Drawable drawable, @Nullable String title,
                        @Nullable String description, @Nullable Object data, int zIndex, float anchorLeft, float anchorTop)
    {
        // Leaves isVisible true and isInfoVisible false, as set by the field initializers.
        this.location = location;
        this.drawable = drawable;
        this.zIndex = zIndex;
        this.anchorLeft = anchorLeft;
        this.anchorTop = anchorTop;
        this.title = title;
        this.description = description;
        this.data = data;
    }

    /**
     * Return information text shown in the info view, when user hovers or clicks marker on map.
     *
     * @return Any string that application want to be shown in the info view.
     */
    @Nullable
    public String getTitle() { return title; }

    /**
     * Return information text shown in the info view, when user hovers or clicks marker on map.
     *
     * @return Any string that application want to be shown in the info view.
     */
    @Nullable
    public String getDescription() { return description; }

    /**
     * Return data object associated to this marker.
     *
     * @return User data.
     */
    @Nullable
    public Object getData() { return data; }

    /**
     * Return avatar drawable point icon associated with this marker to be drawn on the map.
     *
     * @return Drawable of map item
     */
    @Nullable
    public Drawable getDrawable() { return drawable; }

    /**
     * Return geographical map location of the marker. It's the anchor pixel position of the marker
     * avatar icon on the map.
     *
     * @return Geographical location of the marker.
     */
    @Nullable
    public ImsLatLng getLocation() { return location; }

    /**
     * Get string representation of marker type, can be used by application.
     *
     * @return Marker type as String representation.
     */
    @Nullable
    public String getMarkerType() { return markerType; }

    /**
     * Get severity parameter of alert content type.
     *
     * @return Returne severety, or null.
     */
    @Nullable
    public String getSeverity() { return severity; }

    /**
     * Return options of the circle drawn as background of marker.
     *
     * @return Circle options.
     */
    public ImsMapCircleOptions getCircleOptions() { return circleOptions; }

    /**
     * Return flag if the info view was asked to be shown on the map.
     *
     * @return True if info window is to be shown on the map.
     */
    public boolean isInfoViewVisible() { return isInfoVisible; }

    /**
     * Return if the marker is visible on map or not.
     *
     * @return True if marker avatar is drawn on the map.
     */
    public boolean isVisible() { return isVisible; }

    /**
     * Return true if marker position has given coordinates.
     * @param location Geographical coordinates of the test location.
     * @return True if marker is located to given coordinates.
     */
    public boolean matchesLocation(@Nullable ImsLatLng location)
    { return this.location != null && this.location.equals(location); }

    /**
     * Set anchor of marker avatar icon to the marker location point.
     *
     * @param anchorLeft Left side anchor position value. 0 is left edge, 0.5 middle, 1.0 right edge
     * @param anchorTop Top side anchor position value. 0 is top edge, 0.5 middle, 1.0 bottom edge
     *
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setAnchor(float anchorLeft, float anchorTop)
    {
        // Values are stored without range checks.
        this.anchorLeft = anchorLeft;
        this.anchorTop = anchorTop;
        return this;
    }

    /**
     * Setup circle to be drawn as background of marker.
     * @param circleOptions Circle options.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setCircleOptions(ImsMapCircleOptions circleOptions)
    {
        this.circleOptions = circleOptions;
        return this;
    }

    /**
     * Setting associated user data into this marker.
     *
     * @param data User data.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setData(@Nullable Object data)
    {
        this.data = data;
        return this;
    }

    /**
     * Set info window description.
     *
     * @param description Description string.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setDescription(@Nullable String description)
    {
        this.description = description;
        return this;
    }

    /**
     * Set icon the be drawn for the marker.
     *
     * @param drawable Icon drawable.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setDrawable(@Nullable Drawable drawable)
    {
        this.drawable = drawable;
        return this;
    }

    /**
     * To be used by subclass to hide info view from map implementation, if map default layout
     * is not used for info view.
     * @param infoWindow View to be hidden.
     * @return Info window view, for method call chaining.
     */
    public View setEmptyInfo(View infoWindow)
    {
        // GONE also frees the view's layout space. The marker itself is not changed. infoWindow
        // must be non-null.
        infoWindow.setVisibility(View.GONE);
        return infoWindow;
    }

    /**
     * Set location on the map.
     *
     * @param location Location of the marker.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setLocation(@Nullable ImsLatLng location)
    {
        this.location = location;
        return this;
    }

    /**
     * Set marker type for thi maeker.
     *
     * @param markerType String representation of marker type.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setMarkerType(String markerType)
    {
        this.markerType = markerType;
        return this;
    }

    /**
     * Set severity from alert content type.
     *
     * @param severity String representation of severity.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setSeverity(@Nullable String severity)
    {
        this.severity = severity;
        return this;
    }

    /**
     * Set info window title.
     *
     * @param title Title string.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setTitle(@Nullable String title)
    {
        this.title = title;
        return this;
    }

    /**
     * Set marker visible or not on the map.
     *
     * @param isVisible True if marker avatar is visible on the map.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setVisible(boolean isVisible)
    {
        this.isVisible = isVisible;
        return this;
    }

    /**
     * Set marker drawing order on the map. Marker with greater z-index is drawn above.
     *
     * @param zIndex Z-index for marker drawing order. Ascending z-index, bigger means more over it.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker setZIndex(int zIndex)
    {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Set info view visible or not on the map.
     *
     * @param isVisible True is info window is visible.
     * @return Current map settings for method call chain.
     */
    public ImsMapMarker showInfoView(boolean isVisible)
    {
        // Only records the flag. Showing or hiding the view is left to whoever reads
        // isInfoViewVisible.
        isInfoVisible = isVisible;
        return this;
    }

    // Optional properties.
    @Nullable protected ImsLatLng location;
    @Nullable protected Object data;
    @Nullable protected String severity;
    @Nullable private String markerType;
    /**
     * No constructor and not setProperties set this, so getCircleOptions returns null until
     * setCircleOptions is called.
     */
    private ImsMapCircleOptions circleOptions;
}
