/*
 * Keeps a provider-neutral model of a map's markers, lines, polygons and camera settings, and
 * leaves the drawing to subclasses through updateMap. Every change to the item lists and every
 * camera setter ends in redraw, which hands all three full lists to updateMap; ImsMapInstance
 * pushes them to its managers only when the map is ready and no pause is open. The attach methods
 * store the container, padding and caller listener, then call attachMap with internalListener.
 * internalListener filters events and, on onMapReady, sets isReady and redraws so that items added
 * earlier appear. pauseUpdate and resumeUpdate nest as a counter so that changes can be batched.
 */
package com.melriro.maps4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melriro.imslib.lib.R;
import com.melriro.location.ImsLatLng;
import com.melriro.location.ImsLatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class ImsMap {
    protected ViewGroup container;
    /**
     * The item lists are owned here, and subclasses receive them only as updateMap arguments;
     * insertion order is kept and nothing stops the same item being added twice.
     */
    private final List<ImsMapMarker> markers = new ArrayList<>();
    private final List<ImsMapLine> lines = new ArrayList<>();
    private final List<ImsMapPolygon> polygons = new ArrayList<>();
    /**
     * Marker made by setCurrentLocation; it is also an entry of markers, so list operations on
     * markers affect it too.
     */
    protected ImsMapMarker locationMarker;
    /**
     * Set only by internalListener.onMapReady; while it is false, ImsMapInstance.updateMap holds
     * item updates back.
     */
    protected boolean isReady = false;
    /**
     * Count of open pauseUpdate calls; resumeUpdate lowers it but never below zero, and
     * forceUpdate resets it to zero. ImsMapInstance pushes items only while it is zero.
     */
    protected int nestedPause = 0;
    protected long animationMillis;
    /**
     * Last requested camera state; attach passes its center, zoom and bounds to attachMap as the
     * starting view.
     */
    protected ImsMapProperties properties = new ImsMapProperties();
    /**
     * Gates the forwarding of map clicks and long clicks in internalListener.
     */
    public boolean isInteractive = true;
    /**
     * Gates the forwarding of marker clicks in internalListener.
     */
    protected boolean isClickEnabled = true;
    protected ImsMapListener mapListener;

    /**
     * Stored at attach and added to the top padding in every setBounds call.
     */
    private float verticalPadding;

    /**
     * Passed to attachMap in place of the caller's listener, so events reach mapListener only
     * after null checks and the interaction flags; mapListener may be null or replaced by a later
     * attach.
     */
    private final ImsMapListener internalListener = new ImsMapListener() {
        @Override
        public View onCreateInfoView(Context context, ImsMapMarker marker, ViewGroup container, View view) {
            // With no caller listener, the view passed in is returned unchanged.
            return mapListener != null ? mapListener.onCreateInfoView(context, marker, container, view) : view;
        }

        @Override
        public void onInfoViewClosed(ImsMapMarker marker) {
            if (marker != null && mapListener != null) {
                mapListener.onInfoViewClosed(marker);
            }
        }

        @Override
        public boolean onLineClick(ImsMapLine line) {
            // Yields false when the line is null or no caller listener is set.
            return line != null && mapListener != null && mapListener.onLineClick(line);
        }

        @Override
        public boolean onMapClick(ImsLatLng location) {
            // Returns false, without calling the caller, when interaction is off, the location is
            // null or no listener is set.
            return isInteractive && location != null && mapListener != null && mapListener.onMapClick(location);
        }

        @Override
        public boolean onMapLongClick(ImsLatLng location) {
            return isInteractive && location != null && mapListener != null && mapListener.onMapLongClick(location);
        }

        @Override
        public void onMapMoved(ImsLatLng bounds, float bearing, float tilt) {
            if (mapListener != null) {
                mapListener.onMapMoved(bounds, bearing, tilt);
            }
        }

        @Override
        public void onMapReady() {
            // isReady must be true before redraw, since ImsMapInstance.updateMap posts items only
            // then; this is where items added before the map was ready are first sent.
            isReady = true;
            redraw();
            if (mapListener != null) {
                mapListener.onMapReady();
            }
        }

        @Override
        public boolean onMarkerClick(ImsMapMarker marker) {
            // Unlike the other handlers, a missing caller listener yields true, so with clicks
            // enabled every non-null marker click is reported as handled; with clicks off the
            // result is false.
            return isClickEnabled && marker != null && (mapListener == null || mapListener.onMarkerClick(marker));
        }
    };

    protected ImsMap() {}

    /**
     * Each single add triggers a full redraw; addLines and addMarkers redraw once per batch, or
     * calls can be wrapped in pauseUpdate and resumeUpdate.
     */
    public final ImsMapLine addLine(@NonNull ImsMapLine line) {
        lines.add(line);
        redraw();
        return line;
    }

    public final void addLines(@NonNull List<? extends ImsMapLine> lines) {
        this.lines.addAll(lines);
        redraw();
    }

    public final ImsMapMarker addMarker(@NonNull ImsMapMarker marker) {
        markers.add(marker);
        redraw();
        return marker;
    }

    public final void addMarkers(@NonNull List<? extends ImsMapMarker> markers) {
        this.markers.addAll(markers);
        redraw();
    }

    public final ImsMapPolygon addPolygon(@NonNull ImsMapPolygon polygon) {
        polygons.add(polygon);
        redraw();
        return polygon;
    }

    /**
     * Returns the live internal list, not a copy; edits made through it reach the map only at the
     * next redraw.
     */
    public List<ImsMapLine> getLines() {
        return lines;
    }

    public List<ImsMapMarker> getMarkers() {
        return markers;
    }

    public List<ImsMapPolygon> getPolygons() {
        return polygons;
    }

    /**
     * Subclasses build the native map inside container; the attach methods always pass
     * internalListener, and center, zoom and bounds come from properties and may each be null.
     */
    protected abstract void attachMap(
            @NonNull AppCompatActivity activity,
            @NonNull ViewGroup container,
            float topPadding,
            @Nullable ImsLatLng mapCenter,
            @Nullable Float mapZoom,
            @Nullable ImsLatLngBounds mapBounds,
            @Nullable Bundle savedState,
            @NonNull ImsMapListener listener);
    protected abstract void attachMap(
            @NonNull Fragment fragment,
            @NonNull ViewGroup container,
            float topPadding,
            @Nullable ImsLatLng mapCenter,
            @Nullable Float mapZoom,
            @Nullable ImsLatLngBounds mapBounds,
            @Nullable Bundle savedState,
            @NonNull ImsMapListener listener);

    /**
     * A resource id of 0 means no padding; any other id is resolved to pixels with getDimension
     * before the float overload runs.
     */
    public final void attach(AppCompatActivity activity,
                             final ViewGroup container,
                             final @DimenRes int topPaddingId,
                             final @DimenRes int verticalPaddingId,
                             final Bundle savedInstanceState,
                             @Nullable final ImsMapListener mapListener) {
        attach(
                activity,
                container,
                topPaddingId != 0 ? activity.getResources().getDimension(topPaddingId) : 0f,
                verticalPaddingId != 0 ? activity.getResources().getDimension(verticalPaddingId) : 0f,
                savedInstanceState,
                mapListener);
    }

    /**
     * container must be stored before anything else reads it, since calculateZoom, padBounds,
     * setCurrentLocation and detachMap all use it; attaching again replaces the container, padding
     * and caller listener.
     */
    public final void attach(AppCompatActivity activity,
                             ViewGroup container,
                             float topPadding,
                             float verticalPadding,
                             Bundle savedInstanceState,
                             @Nullable ImsMapListener mapListener) {
        this.container = container;
        this.verticalPadding = verticalPadding;
        this.mapListener = mapListener;

        attachMap(activity,
                container,
                topPadding,
                properties.center,
                properties.zoom, properties.bounds,
                savedInstanceState,
                internalListener);
    }

    /**
     * topPaddingDp is passed to attachMap unchanged; verticalPadding is kept as given.
     */
    public final void attachWithPaddingInDp(Fragment fragment,
                                            ViewGroup container,
                                            int topPaddingDp,
                                            float verticalPadding,
                                            Bundle savedInstanceState,
                                            @Nullable ImsMapListener mapListener) {
        this.container = container;
        this.verticalPadding = verticalPadding;
        this.mapListener = mapListener;

        attachMap(fragment, container,
                topPaddingDp,
                properties.center, properties.zoom, properties.bounds,
                savedInstanceState, internalListener);
    }

    public final void attach(Fragment fragment,
                             ViewGroup container,
                             final @DimenRes int topPaddingId,
                             float verticalPadding,
                             Bundle savedInstanceState,
                             @Nullable ImsMapListener mapListener) {
        this.container = container;
        this.verticalPadding = verticalPadding;
        this.mapListener = mapListener;
        // The top padding id is resolved through the fragment's resources; verticalPadding is
        // already a float and is stored as given.
        final float topPadding = fragment.getResources().getDimension(topPaddingId);

        attachMap(fragment, container,
                topPadding,
                properties.center, properties.zoom, properties.bounds,
                savedInstanceState, internalListener);
    }

    /**
     * Finds the zoom at which bounds fill the container, taking the smaller of the zooms fitted to
     * height and to width and capping it at 21; before attach it returns defaultZoom. Example: a
     * 1024-pixel-wide container and a 90-degree longitude span give lngFraction 0.25, and
     * zoomPx(1024, 256, 0.25) = log2(16) = 4.
     */
    protected float calculateZoom(@NonNull ImsLatLngBounds bounds, float defaultZoom) {
        if (container != null) {
            // Latitudes pass through latRad so the span is measured on the projected scale, as a
            // fraction of π.
            double latFraction = (latRad(bounds.getNortheast().latitude) - latRad(bounds.getSouthwest().latitude)) / Math.PI;
            double range = bounds.getLongitudeRange();
            // A negative range is wrapped by adding 360, so -90 counts as 270 degrees.
            double lngDelta = range < 0 ? (range + 360) : range;
            double lngFraction = lngDelta / 360.0f;
            double latZoom = zoomPx(container.getHeight(), 256, latFraction);
            double lngZoom = zoomPx(container.getWidth(), 256, lngFraction);
            return Math.min((float) Math.min(latZoom, lngZoom), 21.0f);
        }

        return defaultZoom;
    }

    /**
     * Only removes the views from container, so container must already have been set by attach.
     */
    public void detachMap() {
        container.removeAllViews();
    }

    /**
     * Location markers are centered on their point (anchor 0.5, 0.5) and drawn at z-index 100;
     * this overload uses the given drawable, and the next one uses a library resource.
     */
    protected ImsMapMarker onCreateLocationMarker(@NonNull Context context, @NonNull ImsLatLng location, Drawable drawable) {
        return new ImsMapMarker().setLocation(location).setDrawable(drawable).setAnchor(0.5f, 0.5f).setZIndex(100);
    }

    protected ImsMapMarker onCreateLocationMarker(@NonNull Context context, @NonNull ImsLatLng location) {
        return new ImsMapMarker()
                .setLocation(location)
                .setDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mapbox_location_dot))
                .setAnchor(0.5f, 0.5f)
                .setZIndex(100);
    }

    /**
     * Sends the full current lists on every call; skipping while paused or before the map is ready
     * is left to updateMap.
     */
    private ImsMap redraw() {
        updateMap(markers, lines, polygons);
        return this;
    }

    public final ImsMap removeAllMarkers() {
        markers.clear();
        return redraw();
    }

    public ImsMap removeAllLines() {
        lines.clear();
        return redraw();
    }

    public ImsMap removeAllPolygons() {
        polygons.clear();
        return redraw();
    }

    /**
     * Closes all open pauses at once, whereas resumeUpdate closes only one.
     */
    public ImsMap forceUpdate() {
        nestedPause = 0;
        return redraw();
    }

    public abstract Object getViewState();

    public double getZoom() {
        // Returns 0.0 when no zoom is set, which is also the case after setBounds clears it; the
        // zoom the native camera has reached is not read here.
        return properties.zoom != null ? properties.zoom.floatValue() : 0.0;
    }

    /**
     * null is ignored without a redraw; otherwise List.remove drops only the first entry equal to
     * marker, and the map is redrawn even if nothing matched.
     */
    public final ImsMap removeMarker(ImsMapMarker marker) {
        if (marker != null) {
            markers.remove(marker);
            return redraw();
        }
        return this;
    }

    public final ImsMap removeLine(ImsMapLine line) {
        if (line != null) {
            lines.remove(line);
            return redraw();
        }
        return this;
    }

    public final ImsMap removePolygon(ImsMapPolygon polygon) {
        if (polygon != null) {
            polygons.remove(polygon);
            return redraw();
        }
        return this;
    }

    public abstract void onRestoreInstanceState(Bundle state);
    public abstract void onSaveInstanceState(Bundle state);

    public final ImsMap setBounds(ImsLatLngBounds bounds) {
        return setBounds(bounds, 0, 0, 0, 0);
    }

    /**
     * topPadding is raised by the verticalPadding stored at attach, then padBounds widens the
     * bounds and they are stored, which clears center and zoom.
     */
    public final ImsMap setBounds(ImsLatLngBounds bounds, float leftPadding, float topPadding, float rightPadding, float bottomPadding) {
        return applyProperties(properties.setBounds(padBounds(bounds, leftPadding, topPadding + verticalPadding, rightPadding, bottomPadding)));
    }

    public final ImsMap setCenter(ImsLatLng center) {
        return applyProperties(properties.setCenter(center));
    }

    public final ImsMap setCenter(ImsLatLng center, float newZoom) {
        return applyProperties(properties.setCenter(center).setZoom(newZoom));
    }

    /**
     * Converts pixel padding to degrees using the span of the bounds per container pixel, then
     * widens each side. Example: 1 degree of latitude over a 500-pixel-high container is 0.002
     * degrees per pixel, so a top padding of 50 raises the north edge by 0.1. Before attach the
     * bounds are returned unchanged.
     */
    protected ImsLatLngBounds padBounds(ImsLatLngBounds bounds, float left, float top, float right, float bottom) {
        if (container != null) {
            double latDegPerPixel = bounds.getLatitudeRange() / container.getHeight();
            double lonDegPerPixel = bounds.getLongitudeRange() / container.getWidth();
            double minLatitude = bounds.getSouthwest().getLatitude();
            double minLongitude = bounds.getSouthwest().getLongitude();
            double maxLatitude = bounds.getNortheast().getLatitude();
            double maxLongitude = bounds.getNortheast().getLongitude();
            if (left != 0) {
                minLongitude -= (lonDegPerPixel * left);
            }
            if (top != 0) {
                maxLatitude += (latDegPerPixel * top);
            }
            if (right != 0) {
                maxLongitude += (lonDegPerPixel * right);
            }
            if (bottom != 0) {
                minLatitude -= (latDegPerPixel * bottom);
            }
            return new ImsLatLngBounds(minLatitude, minLongitude, maxLatitude, maxLongitude);
        }
        return bounds;
    }

    /**
     * Only stores the value and does not redraw.
     */
    public ImsMap setAnimationDuration(int millis) {
        animationMillis = millis;
        return this;
    }

    public final ImsMap setRotation(float rotationDegrees) {
        return applyProperties(properties.setRotation(rotationDegrees));
    }

    public final ImsMap setViewState(Object viewState) {
        return applyProperties(properties.setViewState(viewState));
    }

    public final ImsMap setZoom(float newZoom) {
        return applyProperties(properties.setZoom(newZoom));
    }

    public abstract void disableInteractions();

    public abstract void setMyLocationEnabled(Boolean enableMyLocationIcon, Context activity);

    @CallSuper
    public ImsMap enableInteraction(boolean on) {
        isInteractive = on;
        return this;
    }

    @CallSuper
    public ImsMap enableMarkerClick(boolean on) {
        isClickEnabled = on;
        return this;
    }

    /**
     * Handles three cases. An existing marker is moved in place without a redraw, so the move
     * shows at the next redraw. A first location creates a marker through onCreateLocationMarker
     * and adds it. A null location removes the marker. Creating a marker reads container, so
     * attach must come first.
     */
    public ImsMap setCurrentLocation(@Nullable ImsLatLng location) {
        if (location != null && locationMarker != null) {
            locationMarker.setLocation(location);
        }
        else if (location != null) {
            locationMarker = addMarker(onCreateLocationMarker(container.getContext(), location));
        }
        else if (locationMarker != null) {
            removeMarker(locationMarker);
            locationMarker = null;
        }
        return this;
    }

    /**
     * Works like the overload above, but a newly created marker uses drawable; an existing marker
     * keeps the drawable it already had.
     */
    public ImsMap setCurrentLocation(@Nullable ImsLatLng location, Drawable drawable) {
        if (location != null && locationMarker != null) {
            locationMarker.setLocation(location);
        }
        else if (location != null) {
            locationMarker = addMarker(onCreateLocationMarker(container.getContext(), location, drawable));
        }
        else if (locationMarker != null) {
            removeMarker(locationMarker);
            locationMarker = null;
        }
        return this;
    }

    public abstract Location getLastLocation(Context context);

    public abstract void moveCamera(@NonNull ImsLatLng center, Float duration);
    public abstract void positionBrandingBottomLeft(int x, int y);

    /**
     * Closes one pause and redraws; items are pushed only once every pause is closed, so two
     * pauseUpdate calls need two resumeUpdate calls.
     */
    public ImsMap resumeUpdate() {
        nestedPause = Math.max(0, nestedPause - 1);
        return redraw();
    }

    public final ImsMap showSatelliteView(boolean isSatellite) {
        return applyProperties(properties.setSatellite(isSatellite));
    }

    /**
     * With no bounds, only center and zoom, or zoom alone, are set. With bounds, the area is
     * fitted if that needs zoom no deeper than defaultZoom; otherwise a small area is shown
     * centered at defaultZoom (on the bounds' center when there is no center) so the camera does
     * not zoom in too far.
     */
    public final ImsMap zoomToFit(
            @Nullable final ImsLatLng center,
            @Nullable final ImsLatLngBounds bounds,
            final float defaultZoom) {
        if (bounds == null) {
            if (center != null) {
                return setCenter(center, defaultZoom);
            }
            else {
                return setZoom(defaultZoom);
            }
        }

        // calculateZoom works on the bounds extended to include center. Example: with defaultZoom
        // 15, a fitted zoom of 12 goes to setBounds, while a fitted zoom of 17 goes to setCenter
        // at zoom 15.
        double zoom = calculateZoom(bounds.including(center), defaultZoom);
        return zoom <= defaultZoom ? setBounds(bounds.including(center)) : setCenter(center != null ? center : bounds.getCenter(), defaultZoom);
    }

    /**
     * Opens a pause without redrawing; changes made meanwhile still call updateMap, which skips
     * pushing them until resumeUpdate or forceUpdate.
     */
    public final ImsMap pauseUpdate() {
        ++nestedPause;
        return this;
    }

    public ImsMap update() {
        return redraw();
    }

    protected abstract void updateMap(List<ImsMapMarker> markers, List<ImsMapLine> lines, List<ImsMapPolygon> polygons);

    /**
     * The setter call in the argument has already changed properties, so only a redraw is left.
     */
    private ImsMap applyProperties(ImsMapProperties properties) {
        return redraw();
    }

    public boolean isReady() {
        return isReady;
    }
    public abstract boolean updateProperties();
    public abstract ImsLatLngBounds getBounds();
    public abstract void getSnapshot(@NonNull SnapshotReadyCallback callback);
    public abstract void onStart(Context context);
    public abstract void onStop(Context context);
    public abstract void onResume(Context context);
    public abstract void onPause(Context context);
    public abstract void onDestroy();
    public abstract void onLowMemory();
    public abstract void showMarkerOnListClick(ImsMapMarker marker, ImsLatLng location);
    public abstract void setMyLocationButtonEnabled(Boolean enableMyLocationButton);

    /**
     * Turns a latitude in degrees into a projected value: atanh of its sine, clamped to [-π, π],
     * then halved; latRad(0) is 0.
     */
    protected static double latRad(double lat) {
        double sinLat = Math.sin(lat * Math.PI / 180);
        return Math.max(Math.min(Math.log((1 + sinLat) / (1 - sinLat)) / 2, Math.PI), -Math.PI) / 2;
    }

    /**
     * Base-2 logarithm of pixels / px / fraction; for example (512, 256, 0.5) gives log2(4) = 2.
     */
    protected static double zoomPx(double pixels, double px, double fraction) {
        return Math.log(pixels / px / fraction) / Math.log(2);
    }

    /**
     * Contract used by ImsMapInstance's managers: copy makes the snapshot kept for each item,
     * matches compares that snapshot with the live item, and setProperties writes the live values
     * back into the snapshot after a change is applied.
     */
    public interface ImsMapItem<ItemT>
    {
        ItemT copy(@NonNull final ItemT item);
        boolean matches(@NonNull final ItemT item);
        void setProperties(@NonNull final ItemT item);
    }

    /**
     * Null fields mean unset. The setters keep bounds apart from center and zoom, so whichever
     * kind of request came last wins.
     */
    protected static final class ImsMapProperties {
        public Boolean isSatellite;
        public Float rotation;
        public Float zoom;
        public ImsLatLng center;
        public ImsLatLngBounds bounds;
        public Object viewState;

        public ImsMapProperties setBounds(ImsLatLngBounds bounds) {
            this.bounds = bounds;
            this.center = null;
            this.zoom = null;
            return this;
        }

        public ImsMapProperties setCenter(ImsLatLng center) {
            this.center = center;
            bounds = null;
            return this;
        }

        public ImsMapProperties setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public ImsMapProperties setSatellite(boolean isSatellite) {
            this.isSatellite = isSatellite;
            return this;
        }

        public ImsMapProperties setViewState(Object savedState) {
            this.viewState = savedState;
            return this;
        }

        public ImsMapProperties setZoom(float zoom) {
            this.zoom = zoom;
            this.bounds = null;
            return this;
        }

        @Override
        public String toString() {
            return "ImsMapProperties{" +
                    "isSatellite=" + isSatellite +
                    ", rotation=" + rotation +
                    ", zoom=" + zoom +
                    ", center=" + center +
                    ", bounds=" + bounds +
                    '}';
        }
    }

    /**
     * bitmap may be null.
     */
    public interface SnapshotReadyCallback {
        void onSnapshotReady(@Nullable Bitmap bitmap);
    }
}
