/*
 * Adapts the generic map instance to a Mapbox MapView, turning the shared line, marker and polygon
 * models into Mapbox annotations. Both attachMap overloads lead into createMapView, which builds
 * the MapView once, loads the bundled style and reports onMapReady through the stored listener; a
 * later attach only moves that same view into the new container. Each item manager asks mapView
 * for its own Mapbox annotation manager when it is built, so a manager built while mapView is null
 * holds null and its create, update and delete calls do nothing. updateProperties reads the
 * inherited properties to move the camera, fit bounds and reload either the standard or the
 * satellite style.
 */
package com.melriro.maps4

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.melriro.location.ImsLatLng
import com.melriro.location.ImsLatLngBounds
import com.melriro.location.ImsLocationManager
import com.melriro.utility.log.Log
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchorConfig
import com.mapbox.maps.extension.localization.localizeLabels
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.animation.MapAnimationOptions.Companion.mapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.toCameraOptions
import com.mapbox.maps.viewannotation.geometry
import com.mapbox.maps.viewannotation.viewAnnotationOptions

import java.util.Locale

/**
 * Concrete map instance whose native marker, line and polygon types are the Mapbox point, polyline
 * and polygon annotations.
 */
class MapboxMapLight : ImsMapInstance<PointAnnotation, PolylineAnnotation, PolygonAnnotation>() {
    companion object {
        private const val LOGTAG = "MapboxMapNew"
    }

    /**
     * Context of the last attach, passed to the listener when it builds a marker info view.
     */
    private var mapContext: Context? = null
    /**
     * Created once in createMapView and reused across later attaches; almost every public method
     * does nothing or returns a default while it is null.
     */
    private var mapView: MapView? = null
    /**
     * Footer padding from the first attach, cut to an Int (24.7 becomes 24), and later used as the
     * bottom reserve in fitCameraToPoints.
     */
    private var padding = 0
    /**
     * Cleared in detachMap, so an onMapReady from a style load that finishes after detaching is
     * dropped by the safe call.
     */
    private var listener: ImsMapListener? = null
    /**
     * Attribution left margin worked out on the first positionBrandingBottomLeft call and reused
     * afterwards, so repeated calls do not keep adding the offset.
     */
    private var marginLeft: Float? = null

    override fun attachMap(
        fragment: Fragment,
        container: ViewGroup,
        padding: Float,
        center: ImsLatLng?,
        zoom: Float?,
        bounds: ImsLatLngBounds?,
        savedInstanceState: Bundle?,
        listener: ImsMapListener
    ) {
        // With no context the fragment is not attached, and the call does nothing at all.
        if (fragment.context != null) {
            createMapView(
                fragment.requireContext(),
                fragment.childFragmentManager,
                container,
                padding,
                center,
                zoom,
                bounds,
                savedInstanceState,
                listener
            )
        }
    }

    /**
     * Jumps without animation; Point.fromLngLat takes longitude first, so the ImsLatLng fields are
     * swapped into that order.
     */
    override fun moveCamera(center: ImsLatLng, zoom: Float) {
        mapView?.mapboxMap?.setCamera(
            CameraOptions.Builder()
                .center(Point.fromLngLat(center.longitude, center.latitude))
                .zoom(zoom.toDouble())
                .build()
        )
    }

    /**
     * Not implemented for Mapbox; the request is only logged at error level, and the same holds
     * for setMyLocationEnabled below.
     */
    override fun setMyLocationButtonEnabled(isMyLocationButtonEnabled: Boolean) {
        Log.e(LOGTAG, "setMyLocationButtonEnabled $isMyLocationButtonEnabled not supported")
    }

    override fun setMyLocationEnabled(isMyLocationEnabled: Boolean, context: Context) {
        Log.e(LOGTAG, "setMyLocationEnabled $isMyLocationEnabled not supported")
    }

    override fun attachMap(
        activity: AppCompatActivity,
        container: ViewGroup,
        padding: Float,
        center: ImsLatLng?,
        zoom: Float?,
        bounds: ImsLatLngBounds?,
        savedInstanceState: Bundle?,
        listener: ImsMapListener
    ) {
        // An activity uses its own supportFragmentManager, while the fragment overload passes
        // childFragmentManager.
        createMapView(
            activity,
            activity.supportFragmentManager,
            container,
            padding,
            center,
            zoom,
            bounds,
            savedInstanceState,
            listener
        )
    }

    private fun localizeMap(mapboxMap: MapboxMap) {
        mapboxMap.getStyle { style -> localizeStyle(style) }
    }

    private fun localizeStyle(style: Style) {
        // Labels are always localized to German, whatever the device locale is.
        style.localizeLabels(Locale.GERMAN)
    }

    /**
     * Runs after every style load, because the location puck and the scale bar are turned off
     * again each time.
     */
    private fun disableLocationUi() {
        mapView?.let { v ->
            val locationSettings = v.location
            locationSettings.updateSettings { enabled = false }

            val scaleBarSettings = v.scalebar
            scaleBarSettings.enabled = false
        }
    }

    private fun fitCameraToPoints(mapView: MapView, points: List<Point>, paddingDp: Double) {
        // With no points, or before layout when a side is still 0, no camera can be fitted, so the
        // camera stays unchanged.
        if (points.isEmpty() || mapView.height == 0 || mapView.width == 0) return

        val mapboxMap = mapView.mapboxMap
        val topInset = getDp(62)
        val horizontalPadding = getDpd(35)
        // Space below the visible area, taken by the footer and the extra padding
        val availableHeight = (mapView.height.toFloat() - (getDp(paddingDp.toFloat()) + topInset))
            .coerceAtLeast(0f)
            .toDouble()
        // EdgeInsets order is top, left, bottom, right. For example, a 2000 px tall view with a
        // footer of 600 px and a top inset of 186 px leaves availableHeight 1214, and that is
        // added to the bottom inset.
        val padding =
            EdgeInsets(
                horizontalPadding + topInset,
                horizontalPadding,
                horizontalPadding + availableHeight,
                horizontalPadding
            )
        val currentCamera = mapboxMap.cameraState.toCameraOptions()
        // The current camera is passed so bearing and pitch are kept; the fitted options arrive
        // asynchronously in the callback and are then applied without animation.
        mapboxMap.cameraForCoordinates(
            points,
            currentCamera,
            padding,
            null,
            null
        ) { cameraOptions -> applyCamera(mapboxMap, cameraOptions) }
    }

    private fun applyCamera(
        map: MapboxMap,
        cameraOptions: CameraOptions
    ) {
        map.setCamera(cameraOptions)
    }

    private fun addInfoViewAnnotation(anchor: Point, view: View, shift: Double) {
        mapView?.let { v ->
            val viewAnnotationManager = v.viewAnnotationManager
            // Any earlier info view is removed first, so at most one info view is on the map at a
            // time.
            clearViewAnnotations()
            viewAnnotationManager.addViewAnnotation(
                view,
                viewAnnotationOptions {
                    geometry(anchor)
                    // A BOTTOM anchor places the view above the point; offsetY lifts it by the
                    // caller's shift plus 4 dp, so a marker click raises it 36 dp in total.
                    variableAnchors(
                        listOf(
                            ViewAnnotationAnchorConfig.Builder()
                                .anchor(ViewAnnotationAnchor.BOTTOM)
                                .offsetY(shift + getDp(4))
                                .build()
                        )
                    )
                    // Overlap and camera padding are ignored so the info view always shows, even
                    // next to other annotations or the location puck.
                    allowOverlap(true)
                    ignoreCameraPadding(true)
                    allowOverlapWithPuck(true)
                }
            )
        }
    }

    private fun createMapView(
        context: Context,
        fm: FragmentManager,
        container: ViewGroup,
        padding: Float,
        center: ImsLatLng?,
        zoom: Float?,
        bounds: ImsLatLngBounds?,
        savedInstanceState: Bundle?,
        listener: ImsMapListener
    ) {
        this.listener = listener
        this.mapContext = context
        // Reuse path: the existing view is only moved into the new container, and camera, style
        // and padding stay as they were; listener and context above are still replaced.
        if (mapView != null) {
            (mapView?.parent as? ViewGroup)?.removeView(mapView)
            container.removeAllViews()
            container.addView(mapView)
        } else {
            this.padding = padding.toInt()
            this.container = container

            val centerCurrent =
                bounds?.let { b -> Point.fromLngLat(b.center.longitude, b.center.latitude) }
            val centerView = center?.let { c -> Point.fromLngLat(c.longitude, c.latitude) }

            val resources =
                CameraOptions.Builder().apply {
                    if (centerCurrent != null) center(centerCurrent)
                    // Order matters: when both bounds and center are given, the explicit center is
                    // set last and wins over the bounds center. The bounds themselves are not
                    // fitted here.
                    if (centerView != null) center(centerView)
                    if (zoom != null) zoom(zoom.toDouble())
                }.build()

            val option =
                MapInitOptions(
                    context,
                    cameraOptions = resources,
                    textureView = true
                )

            val v = MapView(context, option)
            mapView = v

            // onMapReady fires only after the bundled style has loaded and the landuse layers,
            // color overrides, German labels and hidden location UI have been applied.
            v.mapboxMap?.loadStyle("asset://standard_map_style.json") {
                MapboxMapStyler.addLanduseLayers(it)
                MapboxMapStyler.overrideLayerColors(it)
                localizeMap(v.mapboxMap)
                disableLocationUi()
                this.listener?.onMapReady()
            }

            // The container is emptied so the map view is its only child.
            container.removeAllViews()
            container.addView(v)
        }
    }

    private fun clearViewAnnotations() {
        val viewAnnotationManager = mapView?.viewAnnotationManager
        viewAnnotationManager?.removeAllViewAnnotations()
    }

    /**
     * Sets the alpha byte to 0xff, e.g. 0x80FF0000 becomes 0xFFFF0000; the alpha is then applied
     * separately as an opacity.
     */
    private fun Int.toOpaqueColor(): Int = this or 0xff000000.toInt()

    private fun onMarkerAnnotationClick(marker: PointAnnotation): Boolean {
        // While clicks are disabled the tap is consumed with true, so nothing else reacts to it.
        if (!isClickEnabled) return true
        // Returning false for an annotation that no shared marker maps to lets other click
        // listeners handle it.
        markerManager.findItem(marker)?.let { m ->
            listener?.onMarkerClick(m)
            setCenter(m.location)
            // The listener may return null, and then the marker is only centered with no info view
            // shown.
            val view = listener?.onCreateInfoView(mapContext, m, container, null)
            if (view != null) {
                val offsetInPx = getDp(32).toDouble()
                addInfoViewAnnotation(marker.point, view = view, shift = offsetInPx)
            }
            return true
        }
        return false
    }

    private fun newPointAnnotationManager(): PointAnnotationManager? {
        val annotationControl = mapView?.annotations
        return annotationControl?.createPointAnnotationManager()
    }

    private fun newPolygonAnnotationManager(): PolygonAnnotationManager? {
        val annotationControl = mapView?.annotations
        return annotationControl?.createPolygonAnnotationManager()
    }

    private fun newPolylineAnnotationManager(): PolylineAnnotationManager? {
        val annotationControl = mapView?.annotations
        // Round caps and joins are set on the manager, so they apply to every line it draws.
        return annotationControl?.createPolylineAnnotationManager()?.apply {
            lineCap = LineCap.ROUND
            lineJoin = LineJoin.ROUND
        }
    }

    /**
     * Line manager: each shared line becomes one polyline annotation in its own annotation
     * manager.
     */
    override fun createLineManager(): ImsMapItemManager<ImsMapLine, PolylineAnnotation> =
        object : ImsMapItemManager<ImsMapLine, PolylineAnnotation>() {
            val manager: PolylineAnnotationManager? = newPolylineAnnotationManager()

            override fun createNativeItem(mapLine: ImsMapLine): PolylineAnnotation? {
                val pointList = MapboxUtils.toPointList(mapLine.locations)
                val originalOptions =
                    PolylineAnnotationOptions()
                        .withPoints(pointList)
                        .withLineColor(mapLine.color)
                        .withLineWidth(if (mapLine.width == 0f) 1.0 else mapLine.width.toDouble())
                return manager?.create(originalOptions)
            }

            override fun applyChanges(polyline: PolylineAnnotation, current: ImsMapLine, updated: ImsMapLine) {
                manager?.let {
                    var changed = false
                    if (current.width != updated.width) {
                        changed = true
                        polyline.lineWidth = updated.width.toDouble()
                    }
                    if (current.color != updated.color) {
                        changed = true
                        polyline.lineColorInt = updated.color
                    }
                    // Locations are compared by reference, so a new list with equal points still
                    // counts as a change and rebuilds the point list.
                    if (current.locations !== updated.locations) {
                        changed = true
                        polyline.points = MapboxUtils.toPointList(updated.locations)
                    }
                    // Changes are applied to the annotation in place. Nothing happens when width,
                    // color and locations are all unchanged.
                    if (changed) {
                        it.update(polyline)
                    }
                }
            }

            override fun removeNativeItem(polyline: PolylineAnnotation) {
                manager?.delete(polyline)
            }

            override fun resetItems() {}
        }

    /**
     * Marker manager: its annotation manager gets the click listener at construction, so clicks on
     * every marker it creates go to onMarkerAnnotationClick.
     */
    override fun createMarkerManager(): ImsMapItemManager<ImsMapMarker, PointAnnotation> =
        object : ImsMapItemManager<ImsMapMarker, PointAnnotation>() {
            val manager: PointAnnotationManager? = newPointAnnotationManager()
            init {
                manager?.addClickListener(OnPointAnnotationClickListener { onMarkerAnnotationClick(it) })
            }

            override fun createNativeItem(marker: ImsMapMarker): PointAnnotation? {
                var annotation: PointAnnotation? = null
                val locationAnnotation = marker.location
                // A marker without a location is not drawn: it is logged and null is returned.
                if (locationAnnotation != null && manager != null) {
                    val options =
                        PointAnnotationOptions()
                            .withPoint(Point.fromLngLat(locationAnnotation.longitude, locationAnnotation.latitude))
                    // The icon is set only when the drawable converts to a bitmap, and the text
                    // only for a non-empty title.
                    MapboxUtils.drawableToBitmap(marker.drawable)?.let { bitmap -> options.withIconImage(bitmap) }
                    marker.title?.let { title -> if (title.isNotEmpty()) options.withTextField(title) }
                    annotation = manager?.create(options)
                } else {
                    Log.e(LOGTAG, "Unable to create Marker location:$locationAnnotation $manager")
                }
                return annotation
            }

            override fun applyChanges(annotation: PointAnnotation, current: ImsMapMarker, updated: ImsMapMarker) {
                // The drawable is compared by reference; if the new one yields no bitmap, the old
                // icon stays.
                if (current.drawable !== updated.drawable) {
                    val bitmap = MapboxUtils.drawableToBitmap(updated.drawable)
                    bitmap?.let { annotation.iconImageBitmap = it }
                }
                // A null title clears the label by setting an empty string.
                if (current.title != updated.title) annotation.textField = updated.title ?: ""
                val newLocation = updated.location
                // A null new location keeps the annotation at its old point.
                if (newLocation != null && newLocation != current.location) {
                    annotation.point = Point.fromLngLat(newLocation.longitude, newLocation.latitude)
                }
                // Unlike lines, a marker is always updated, even when nothing
                // differs.
                manager?.update(annotation)
            }

            override fun removeNativeItem(annotation: PointAnnotation) {
                manager?.delete(annotation)
            }

            override fun resetItems() {}
        }

    /**
     * Polygon manager: each shared polygon is drawn as a circle around its location with the given
     * radius.
     */
    override fun createPolygonManager(): ImsMapItemManager<ImsMapPolygon, PolygonAnnotation> =
        object : ImsMapItemManager<ImsMapPolygon, PolygonAnnotation>() {
            val manager: PolygonAnnotationManager? = newPolygonAnnotationManager()

            override fun createNativeItem(imsMapPolygon: ImsMapPolygon): PolygonAnnotation? {
                val center = MapboxUtils.toPoint(imsMapPolygon.location)
                // The circle is one ring of generated points, wrapped in a single-element list
                // because a polygon takes a list of rings.
                val path = MapboxUtils.generateCircularPoints(center, imsMapPolygon.radius.toDouble())
                val originalOptions =
                    PolygonAnnotationOptions()
                        .withPoints(listOf(path))
                        .withFillColor(imsMapPolygon.fillColor.toOpaqueColor())
                        .withFillOpacity((Color.alpha(imsMapPolygon.fillColor) / 255.0))
                        .withFillOutlineColor(imsMapPolygon.strokeColor.toOpaqueColor())
                return manager?.create(originalOptions)
            }

            override fun applyChanges(polygon: PolygonAnnotation, current: ImsMapPolygon, updated: ImsMapPolygon) {
                // Both branches yield updated.fillColor; the opacity and outline below come from
                // updated as well.
                val fillColor =
                    if (current.fillColor != updated.fillColor) {
                        updated.fillColor
                    } else {
                        current.fillColor
                    }
                // Unlike lines and markers, the ring and all colors are always rebuilt from
                // updated, without comparing fields.
                polygon.points = listOf(
                    MapboxUtils.generateCircularPoints(MapboxUtils.toPoint(updated.location), updated.radius.toDouble())
                )
                polygon.fillColorInt = fillColor.toOpaqueColor()
                polygon.fillOpacity = Color.alpha(fillColor) / 255.0
                polygon.fillOutlineColorInt = updated.strokeColor.toOpaqueColor()
                manager?.update(polygon)
            }

            override fun removeNativeItem(polygon: PolygonAnnotation) {
                manager?.delete(polygon)
            }

            override fun resetItems() {}
        }

    override fun detachMap() {
        // Dropped before the base detach so no callback reaches the old listener; the map view
        // itself is kept for reuse.
        listener = null
        super.detachMap()
    }

    override fun disableInteractions() {
        // Only these gestures are turned off; nothing in this class turns them back on.
        mapView?.let { v ->
            val gesture = v.gestures
            gesture.pinchToZoomEnabled = false
            gesture.scrollEnabled = false
            gesture.rotateEnabled = false
            gesture.pitchEnabled = false
            gesture.doubleTapToZoomInEnabled = false
            gesture.quickZoomEnabled = false
        }
    }

    override fun getBounds(): ImsLatLngBounds {
        val m = mapView?.mapboxMap
        return if (m != null) {
            val cd = m.cameraState
            // Rebuilds camera options from the current state so coordinateBoundsForCamera gives
            // the visible area.
            val cameraOption =
                CameraOptions.Builder()
                    .center(cd.center)
                    .zoom(cd.zoom)
                    .bearing(cd.bearing)
                    .pitch(cd.pitch)
                    .build()
            val bound = m.coordinateBoundsForCamera(cameraOption)
            // Each edge is pushed outward by 0.0005 degrees; the arguments are passed as south,
            // east, north, west in that order.
            ImsLatLngBounds(
                bound.southwest.latitude() - .0005,
                bound.northeast.longitude() + .0005,
                bound.northeast.latitude() + .0005,
                bound.southwest.longitude() - .0005
            )
        } else {
            // With no map yet, an all-zero bounds is returned.
            ImsLatLngBounds(0.0, 0.0, 0.0, 0.0)
        }
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(context: Context): Location? {
        // With no permission, no provider is queried and null is returned.
        if (!ImsLocationManager.hasLocationPermission(context)) return null
        var bestLocation: Location? = null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in locationManager.getProviders(true)) {
            val providerLocation = locationManager.getLastKnownLocation(provider)
            // The fix with the smallest accuracy radius wins, e.g. a 12 m gps fix beats a 40 m
            // network fix.
            if (providerLocation != null && (bestLocation == null || providerLocation.accuracy < bestLocation.accuracy)) {
                bestLocation = providerLocation
            }
        }
        return bestLocation
    }

    override fun getSnapshot(readyCallback: ImsMap.SnapshotReadyCallback) {
        // With no map view the callback is never called.
        mapView?.let { v ->
            v.snapshot { snapshot -> readyCallback.onSnapshotReady(snapshot) }
        }
    }

    /**
     * Returns the Mapbox camera state, or null before a map exists.
     */
    override fun getViewState(): Any? = mapView?.mapboxMap?.cameraState

    override fun getZoom(): Double {
        val m = mapView?.mapboxMap
        // A zoom set in properties takes priority over the live camera zoom; with neither, 0.0 is
        // returned.
        return if (properties.zoom != null) properties.zoom?.toDouble() ?: 0.0 else m?.cameraState?.zoom ?: 0.0
    }

    /**
     * These lifecycle overrides do nothing here.
     */
    override fun onDestroy() {
    }

    override fun onLowMemory() {
    }

    @SuppressLint("MissingPermission")
    override fun onPause(context: Context) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    @SuppressLint("MissingPermission")
    override fun onResume(context: Context) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onStart(context: Context) {
    }

    override fun onStop(context: Context) {
    }

    /**
     * Logo and attribution are both placed at the top-start corner with the given margins.
     */
    override fun positionBrandingBottomLeft(paddingLeftDp: Int, paddingTopDp: Int) {
        mapView?.let { v ->
            val logoSettings = v.logo
            logoSettings.updateSettings {
                position = Gravity.START or Gravity.TOP
                marginLeft = getDpf(paddingLeftDp)
                marginTop = getDpf(paddingTopDp)
            }

            val attributionSettings = v.attribution
            attributionSettings.updateSettings {
                // The attribution's original left margin is shifted only once
                if (this@MapboxMapLight.marginLeft == null) {
                    // Inside updateSettings the plain marginLeft is the attribution's own margin,
                    // so on the first call a current 92 px plus a 16 px padding stores 108 px.
                    this@MapboxMapLight.marginLeft = marginLeft + getDpf(paddingLeftDp)
                }
                position = Gravity.START or Gravity.TOP
                marginLeft = this@MapboxMapLight.marginLeft ?: 0f
                marginTop = getDpf(paddingTopDp)
            }
        }
    }

    override fun showMarkerOnListClick(imsMapMarker: ImsMapMarker?, imsLatLng: ImsLatLng?) {
        // Does nothing for this map type.
        return
    }

    override fun updateProperties(): Boolean {
        return try {
            // If mapView is null the let yields null and false is returned; the returns inside the
            // lambdas exit updateProperties directly.
            mapView?.let { v ->
                val style = v.mapboxMap
                style?.let { m ->
                    if (properties.center != null) {
                        val position =
                            CameraOptions.Builder()
                                .center(MapboxUtils.toPoint(properties.center))
                                .build()
                        // Eases to the center over 600 ms; a bounds fit right after may replace
                        // this camera.
                        m.easeTo(position, mapAnimationOptions { duration(600) })
                    }
                    properties.bounds?.let { b ->
                        fitCameraToPoints(v, MapboxUtils.toCoordinates(b), padding.toDouble())
                    }
                    // The style is reloaded on every call; the satellite style gets no landuse
                    // layers or color overrides, only localization and hidden location UI.
                    if (properties.isSatellite == true) {
                        m.loadStyle("mapbox://styles/mapbox/satellite-streets-v12") {
                            localizeMap(m)
                            disableLocationUi()
                        }
                    } else {
                        m.loadStyle("asset://standard_map_style.json") {
                            MapboxMapStyler.addLanduseLayers(it)
                            MapboxMapStyler.overrideLayerColors(it)
                            localizeMap(m)
                            disableLocationUi()
                        }
                    }
                    return true
                }
                return false
            }
            false
        } catch (e: Exception) {
            // Any exception while updating is logged and reported as false.
            Log.e(LOGTAG, "Update map state $e")
            false
        }
    }
}
