/*
 * Adapts the Mapbox Maps SDK to the ImsMapInstance contract. It builds a MapView inside a
 * caller-supplied container, loads a bundled or satellite style, and turns generic markers, lines
 * and polygons into Mapbox point, polyline and polygon annotations through three ImsMapItemManager
 * objects. Both attachMap overloads lead to initMap, which has to run first: every other method
 * reads the mapView field and does nothing, or returns a default, while it is null. Marker taps
 * and list selections share one sequence: dim the other markers, centre the camera and show a
 * listener-built info view as a view annotation. A tap on the bare map removes that view and
 * restores full opacity.
 */
package com.melriro.maps4

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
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
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.toCameraOptions
import com.mapbox.maps.extension.localization.localizeLabels
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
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
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.viewannotation.annotationAnchor
import com.mapbox.maps.viewannotation.geometry
import com.mapbox.maps.viewannotation.viewAnnotationOptions

import java.util.Locale

/**
 * Binds the three generic annotation types of ImsMapInstance to Mapbox's PointAnnotation,
 * PolylineAnnotation and PolygonAnnotation, which the item managers below create, update and
 * delete.
 */
class ImsMapboxMap : ImsMapInstance<PointAnnotation, PolylineAnnotation, PolygonAnnotation>()  {

    companion object {}

    /**
     * Null until the first initMap call, then reused on later attaches, so the map and its
     * annotations carry over into a new container.
     */
    private var mapView : MapView? = null
    private var context : Context? = null
    /**
     * Whole pixels from the attach padding, truncated by toInt; for example, 12.8 becomes 12.
     */
    private var padding = 0
    /**
     * Cached attribution left margin, filled once by positionBrandingBottomLeft so that repeated
     * calls reuse it instead of growing it.
     */
    private var marginLeft: Float? = null

    /**
     * Set by createMarkerManager and shared by the marker click handler, showMarkerOnListClick and
     * the marker item manager. It stays null before that call or when no map view exists.
     */
    private var pointAnnotationManager: PointAnnotationManager? = null
    /**
     * Cleared by detachMap, so the safe calls on it skip marker click and info view callbacks
     * afterwards.
     */
    private var listener: ImsMapListener? = null

    override fun attachMap(
        fragment: Fragment,
        container : ViewGroup,
        padding : Float,
        center : ImsLatLng?,
        zoom : Float?,
        bounds : ImsLatLngBounds?,
        savedInstanceState : Bundle?,
        listener: ImsMapListener) {
        // The map is built only when the fragment is attached to a context; otherwise the call
        // does nothing.
        val context = fragment.context
        if(context != null){
            initMap(fragment.requireContext(), fragment.childFragmentManager, container, padding, center, zoom, bounds, savedInstanceState, listener)
        }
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
        // An activity is always a context, so no attachment check is needed before building the
        // map.
        initMap(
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

    /**
     * Builds the map once and re-parents it on later calls. The listener and context are refreshed
     * on every call, but camera, padding and style arguments from a second call have no effect
     * because the early return comes before them.
     */
    private fun initMap(
        context: Context,
        fragmentManager: FragmentManager?,
        container: ViewGroup,
        paddingIn: Float,
        center: ImsLatLng?,
        zoom: Float?,
        bounds: ImsLatLngBounds?,
        savedInstanceState : Bundle?,
        listener: ImsMapListener)
    {
        this.listener = listener
        this.context = context

        // On a repeat attach, the existing view moves into the new container, replacing whatever
        // it held, and all other state is kept.
        if (mapView != null) {
            container.removeAllViews()
            container.addView(mapView)
            return
        }

        this.padding = paddingIn.toInt()
        // Kept so it can be passed as the parent to onCreateInfoView when an info view is created.
        this.container = container

        // Bounds contribute only their centre, not a zoom. When both bounds and center are given,
        // center wins because it is set second; for example, bounds centred at 48.1, 11.5 plus
        // center 52.5, 13.4 give a camera at 52.5, 13.4.
        val options = CameraOptions.Builder().apply {
            bounds?.let {
                center(Point.fromLngLat(it.center.longitude, it.center.latitude))
            }
            center?.let {
                center(Point.fromLngLat(it.longitude, it.latitude))
            }
            zoom?.let {
                zoom(it.toDouble())
            }
        }.build()

        // textureView = true makes the map render into a TextureView instead of a SurfaceView.
        val initOptions = MapInitOptions(
            context = context,
            cameraOptions = options,
            textureView = true
        )

        mapView = MapView(context = context, mapInitOptions = initOptions)

        // Load the bundled map style
        mapView?.mapboxMap?.let { mapboxMap ->
            mapboxMap.loadStyle("asset://standard_map_style.json") {
                // The block runs once the style has loaded, so layer colours, German labels and
                // hidden controls are applied on top of it before the listener hears that the map
                // is ready.
                MapboxMapStyler.overrideLayerColors(it)
                applyStyleLocalization(mapboxMap)
                disableBuiltInControls()
                // onMapReady fires only for this first style load; the style reloads in
                // updateProperties do not call it.
                listener.onMapReady()
            }
        }

        // Tapping the map closes the info view and resets the marker highlighting
        mapView?.mapboxMap?.let { mapboxMap ->
            mapboxMap.addOnMapClickListener { clickedPoint: Point ->

                removeInfoViewAnnotations()
                // Resets marker opacity through the item manager's resetItems, which puts every
                // marker back at full opacity.
                markerManager.resetItems()

                // Returning true marks the click as handled, so later map click listeners are not
                // notified.
                return@addOnMapClickListener true
            }
        }

        // Clears any earlier content so that the container holds only the map view.
        container.removeAllViews()
        container.addView(mapView)
    }

    /**
     * Forces the map style language to German so that city names,
     * street labels and other labels are rendered in German.
     */
    private fun applyStyleLocalization(mapboxMap: MapboxMap) {
        // getStyle runs its block once a style is loaded, so calling this inside loadStyle
        // callbacks localizes the style that just finished loading.
        mapboxMap.getStyle { style ->
            style.localizeLabels(Locale.GERMAN)
        }
    }

    /**
     * Hides the location puck and the scale bar. Every style load calls this again.
     */
    private fun disableBuiltInControls() {
        mapView?.apply {
            this.location.updateSettings {
                enabled = false
            }

            this.scalebar.let {
                it.enabled = false
            }
        }
    }

    override fun setMyLocationEnabled(
        isMyLocationEnabled: Boolean,
        context: Context
    ) {
        // Only logs an error; the location component stays disabled as set by
        // disableBuiltInControls.
        Log.e("ImsMapboxMap", "setMyLocationEnabled $isMyLocationEnabled not supported")
    }

    override fun setMyLocationButtonEnabled(isMyLocationButtonEnabled: Boolean) {
        Log.e("ImsMapboxMap", "setMyLocationButtonEnabled $isMyLocationButtonEnabled not supported")
    }

    /**
     * Jumps without animation, unlike the 600 ms ease used for properties.center in
     * updateProperties.
     */
    override fun moveCamera(center: ImsLatLng, zoom: Float) {
        mapView?.mapboxMap?.let { mapboxMap ->
            val cameraOptions = CameraOptions.Builder().apply {
                center(Point.fromLngLat(center.longitude, center.latitude))
                zoom(zoom.toDouble())
            }.build()
            mapboxMap.setCamera(cameraOptions)
        }
    }

    override fun detachMap() {
        // Cleared before the base detach runs, so later marker clicks and list selections no
        // longer reach this listener.
        listener = null
        super.detachMap()
    }

    /**
     * Applies the shared properties to the live map: an animated move to center, a fit to bounds,
     * then a full style reload. The style is reloaded on every call, even when isSatellite is
     * unchanged. Returns false when no map exists or anything throws, and true otherwise.
     */
    override fun updateProperties(): Boolean {
        try {
            if (mapView == null) return false

            mapView?.mapboxMap?.let { mapboxMap ->

                properties.center?.let { center ->
                    val options = CameraOptions.Builder()
                        .center(MapboxUtils.toPoint(center))
                        .build()
                    mapboxMap.easeTo(
                        options,
                        MapAnimationOptions.mapAnimationOptions {
                            duration(600)
                        }
                    )
                }

                // Bounds are turned into a point list; an empty list makes fitCameraToPoints
                // return without moving the camera.
                properties.bounds?.let { bounds ->
                    fitCameraToPoints(mapView!!, MapboxUtils.toCoordinates(bounds), padding.toDouble())
                }

                // Switch between the satellite style and the standard style
                if (properties.isSatellite == true) {
                    // The remote satellite style skips the layer colour override, which is applied
                    // only to the bundled style.
                    mapboxMap.loadStyle("mapbox://styles/mapbox/satellite-streets-v12") {
                        // Reapply localization for the new style
                        applyStyleLocalization(mapboxMap)
                        disableBuiltInControls()
                    }
                } else {
                    // Any value other than true, including null, selects the bundled style again.
                    mapboxMap.loadStyle("asset://standard_map_style.json") {
                        MapboxMapStyler.overrideLayerColors(it)
                        // Reapply localization for the new style
                        applyStyleLocalization(mapboxMap)
                        disableBuiltInControls()
                    }
                }

            }
            return true
        } catch (e: Exception) {
            // Exceptions from the camera or style calls are logged and reported as false instead
            // of reaching the caller.
            Log.e("ImsMapboxMap", "Update map state $e")
            return false
        }
    }

    override fun disableInteractions() {
        TODO("Not yet implemented")
    }

    /**
     * Returns the most accurate last known location over all enabled providers.
     */
    @SuppressLint("MissingPermission")
    override fun getLastLocation(context: Context): Location? {
        // Without location permission, no provider is queried and the result is null.
        if (!ImsLocationManager.hasLocationPermission(context)) {
            return null
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var bestLocation: Location? = null
        // getProviders(true) lists only enabled providers, and those with no cached fix are
        // skipped.
        for (provider in locationManager.getProviders(true)) {
            val lastKnownLocation = locationManager.getLastKnownLocation(provider) ?: continue
            // A lower accuracy value means a smaller error radius, so a 5 m fix replaces a 30 m
            // one whatever their ages.
            if (bestLocation == null || lastKnownLocation.accuracy < bestLocation.accuracy) {
                bestLocation = lastKnownLocation
            }
        }
        // Null when no enabled provider has a last known location.
        return bestLocation
    }

    override fun onStart(context: Context) {}

    @SuppressLint("MissingPermission")
    override fun onResume(context : Context) {}

    @SuppressLint("MissingPermission")
    override fun onPause(context : Context) {}

    override fun onStop(context : Context) {}

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onDestroy() {}
    override fun onLowMemory() {}

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    /**
     * Moves the Mapbox logo and attribution to the bottom left corner,
     * inset by the given margins in dp.
     */
    override fun positionBrandingBottomLeft(paddingLeftDp: Int, paddingBottomDp: Int) {
        // Logo margins are recomputed from the arguments on every call.
        mapView?.let { map ->
            map.logo.updateSettings {
                position = Gravity.START or Gravity.BOTTOM
                marginLeft = getDpf(paddingLeftDp)
                marginBottom = getDpf(paddingBottomDp)
            }
        }
        mapView?.let { map ->
            map.attribution.updateSettings {
                position = Gravity.START or Gravity.BOTTOM

                // Remember the first computed margin so repeated calls don't keep adding to it
                if (this@ImsMapboxMap.marginLeft == null) {
                    // On the right, marginLeft is the attribution's current setting, so the cached
                    // value is that margin plus the requested inset. For example, a current 92
                    // plus an inset of 40 gives 132, and later calls keep 132 whatever
                    // paddingLeftDp they pass.
                    this@ImsMapboxMap.marginLeft = marginLeft + getDpf(paddingLeftDp)
                }
                // Both branches leave the cache non-null here, so the assertion cannot fail.
                marginLeft = this@ImsMapboxMap.marginLeft!!
                // When using Gravity.BOTTOM as vertical gravity, "margin.bottom" specifies
                // the distance between the attribution symbol and the bottom limit of the view.
                // A higher "margin.bottom" lets the attribution symbol move up.
                marginBottom = getDpf(paddingBottomDp)
            }
        }
    }



    /**
     * Handles a marker selected from a list the same way as a tap on it. Every other marker fades
     * to 0.5 opacity while trip start and end circles stay fully opaque; then the camera centres
     * on the marker and its info view opens.
     */
    override fun showMarkerOnListClick(marker: ImsMapMarker, imsLatLng: ImsLatLng) {
        pointAnnotationManager?.annotations?.forEach { a ->
            val item = markerManager.findItem(a)
            a.iconOpacity =
                if (item == marker || item?.markerType == "TRIP_END_CIRCLE" || item?.markerType == "TRIP_START_CIRCLE") 1.0 else 0.5
            pointAnnotationManager?.update(a)
        }
        // The camera centres on marker.location while the info view anchors at imsLatLng, so the
        // two positions can differ.
        setCenter(marker.location)

        /* show marker Info */
        val view: View? = listener?.onCreateInfoView(context, marker, container, null)
        val location = Point.fromLngLat(imsLatLng.longitude, imsLatLng.latitude)
        view?.let { v ->
            addInfoViewAnnotation(location, v, getDp(32).toDouble())
            Unit
        }
    }

    /**
     * Without a map view the callback is never invoked.
     */
    override fun getSnapshot(readyCallback: ImsMap.SnapshotReadyCallback) {
        mapView?.let { map ->
            map.snapshot { bitmap ->
                readyCallback.onSnapshotReady(bitmap)
            }
        }
    }

    override fun getZoom(): Double {
        val map = mapView?.mapboxMap
        // properties.zoom takes precedence over the live camera zoom, and 0.0 is returned only
        // when neither exists.
        return properties.zoom?.toDouble() ?: map?.cameraState?.zoom ?: 0.0
    }

    override fun getViewState(): Any? {
        // Returns the Mapbox CameraState as Any, or null before initMap.
        return mapView?.mapboxMap?.cameraState
    }

    override fun getBounds() : ImsLatLngBounds {
        mapView?.mapboxMap?.let { mapboxMap ->
            return mapboxMap.coordinateBoundsForCamera(
                CameraOptions.Builder()
                    .center(mapboxMap.cameraState.center)
                    .zoom(mapboxMap.cameraState.zoom)
                    .bearing(mapboxMap.cameraState.bearing)
                    .pitch(mapboxMap.cameraState.pitch)
                    .build()
            ).run {
                // Widens the visible area by 0.0005 degrees on each side; for example, south
                // 48.1000 becomes 48.0995 and north 48.2000 becomes 48.2005. The constructor order
                // here is south, east, north, west.
                ImsLatLngBounds(
                    southwest.latitude() - 0.0005,
                    northeast.longitude() + 0.0005,
                    northeast.latitude() + 0.0005,
                    southwest.longitude() - 0.0005
                )
            }
        }
        // All-zero bounds are returned when no map view exists.
        return ImsLatLngBounds(0.0, 0.0, 0.0, 0.0)
    }

    /**
     * Returns null when initMap has not yet created the map view.
     */
    private fun createPointAnnotationManager(): PointAnnotationManager? {
        var manager : PointAnnotationManager? = null
        mapView?.let { mapView ->
            mapView.annotations.let { annotations ->
                manager = annotations.createPointAnnotationManager()
            }
        }
        return manager
    }

    /**
     * Creates the single point annotation manager used by all markers and wraps it in an item
     * manager. Calling this again replaces the shared pointAnnotationManager field with a new
     * manager.
     */
    override fun createMarkerManager(): ImsMapItemManager<ImsMapMarker, PointAnnotation> {
        val manager = createPointAnnotationManager()
        pointAnnotationManager = manager
        manager?.addClickListener(OnPointAnnotationClickListener { annotation: PointAnnotation ->
            mapView?.let { mapView ->
                mapView.post {
                    pointAnnotationManager?.annotations?.forEach { a ->
                        val item = markerManager.findItem(a)
                        a.iconOpacity =
                            if (a == annotation || item?.markerType == "TRIP_END_CIRCLE" || item?.markerType == "TRIP_START_CIRCLE") 1.0 else 0.5
                        pointAnnotationManager?.update(a)
                    }
                }
            }

            // An annotation with no matching item returns false, so the click is not consumed.
            val marker = markerManager.findItem(annotation)
            marker?.let {
                listener?.onMarkerClick(marker)
                setCenter(marker.location)
                val view: View? = listener?.onCreateInfoView(context, marker, container, null)
                view?.let { v ->
                    addInfoViewAnnotation( annotation.point, v, getDp(32).toDouble() )
                    Unit
                }
                true
            } ?: run {
                false
            }
        })
        return object : ImsMapItemManager<ImsMapMarker, PointAnnotation>() {
            override fun resetItems() {
                // Restores full opacity on every marker, undoing the dimming from a tap or a list
                // selection.
                pointAnnotationManager?.annotations?.forEach {
                    it.iconOpacity = 1.0
                    pointAnnotationManager?.update(it)
                }
            }

            override fun applyChanges(annotation: PointAnnotation, current: ImsMapMarker, updated: ImsMapMarker) {
                // Overrides on the existing annotation, which stays the one the caller tracks,
                // only the fields that differ between current and updated.
                if (current.drawable != updated.drawable){
                    val bitmap: Bitmap? = MapboxUtils.drawableToBitmap(updated.drawable)
                    // When the new drawable cannot be turned into a bitmap, the old icon stays.
                    bitmap?.let { annotation.iconImageBitmap = it }
                }
                if (current.title != updated.title) {
                    // A null title clears the label with an empty string.
                    annotation.textField = updated.title ?: ""
                }
                // A null updated location leaves the annotation where it is.
                if (updated.location != null && updated.location != current.location) {
                    updated.location?.let { location ->
                        val coordinate: Point = Point.fromLngLat(location.longitude, location.latitude)
                        annotation.point = coordinate
                    }
                }
                // Pushes the edited annotation to the map in one update, even when no field
                // differed.
                pointAnnotationManager?.update(annotation)
            }

            override fun createNativeItem(marker: ImsMapMarker): PointAnnotation? {
                val location = marker.location
                // A marker without a location, or a call before the point manager exists, is
                // logged and yields null; no annotation is created.
                return if (location != null && pointAnnotationManager != null) {
                    val coordinate: Point = Point.fromLngLat(location.longitude, location.latitude)
                    val pointAnnotationOptions = PointAnnotationOptions().withPoint(coordinate)
                    // A marker whose drawable gives no bitmap is created without an icon.
                    MapboxUtils.drawableToBitmap(marker.drawable)?.let {
                        pointAnnotationOptions.withIconImage(
                            it
                        )
                    }
                    // An empty or null title adds no text field at all.
                    if (!marker.title.isNullOrEmpty()) {
                        pointAnnotationOptions.withTextField(marker.title!!)
                    }
                    pointAnnotationManager?.create(pointAnnotationOptions)
                } else {
                    Log.e("ImsMapboxMap", "Unable to create Marker location:$location $pointAnnotationManager")
                    null
                }
            }

            override fun removeNativeItem(annotation: PointAnnotation) {
                pointAnnotationManager?.delete(annotation)
            }
        }
    }

    /**
     * Sets the alpha byte to 0xFF and keeps RGB. For example, 0x80FF0000 becomes 0xFFFF0000, and
     * its 0x80 alpha is carried separately as a fill opacity of 128/255, about 0.50.
     */
    private fun toOpaqueColor(color: Int): Int = (color or (0xFF shl 24))

    override fun createPolygonManager(): ImsMapItemManager<ImsMapPolygon, PolygonAnnotation> {
        // Each call creates a new polygon annotation manager that only this item manager uses.
        val manager = createPolygonAnnotationManager()
        return object : ImsMapItemManager<ImsMapPolygon, PolygonAnnotation>() {
            override fun resetItems() {
            }

            override fun applyChanges(
                polygon: PolygonAnnotation,
                current: ImsMapPolygon,
                updated: ImsMapPolygon
            ) {
                // The colour's alpha channel becomes the fill opacity
                val fillColor = when {
                    // Both branches give the updated colour's value, since they run only when the
                    // colours match or when updated is chosen.
                    current.fillColor == updated.fillColor -> toOpaqueColor(current.fillColor)
                    else -> toOpaqueColor(updated.fillColor)
                }
                val fillOpacity = when {
                    // Alpha becomes an opacity from 0 to 1; for example, an alpha of 64 gives
                    // 64/255, about 0.25.
                    current.fillColor == updated.fillColor -> Color.alpha(current.fillColor) / 255.0
                    else -> Color.alpha(updated.fillColor) / 255.0
                }
                val strokeColor = when {
                    current.strokeColor == updated.strokeColor -> toOpaqueColor(current.strokeColor)
                    else -> toOpaqueColor(updated.strokeColor)
                }
                // Points stay those of the existing annotation, so only colours and opacity come
                // from updated. The polygon is always updated in place, even when nothing
                // changed.
                polygon.fillColorInt = fillColor
                polygon.fillOpacity = fillOpacity
                polygon.fillOutlineColorInt = strokeColor
                manager?.update(polygon)
            }

            override fun createNativeItem(imsMapPolygon: ImsMapPolygon): PolygonAnnotation? {
                // location must be non-null. Each polygon is a circle approximated by points
                // around it at the given radius, passed in as its single ring.
                val center = MapboxUtils.toPoint(imsMapPolygon.location!!)
                val pts = MapboxUtils.generateCircularPoints(center, imsMapPolygon.radius.toDouble())
                val options = PolygonAnnotationOptions()
                    .withPoints(listOf(pts))
                    .withFillColor(toOpaqueColor(imsMapPolygon.fillColor))
                    .withFillOpacity(Color.alpha(imsMapPolygon.fillColor) / 255.0)
                    .withFillOutlineColor(toOpaqueColor(imsMapPolygon.strokeColor))
                return manager?.create(options)
            }

            override fun removeNativeItem(polygon: PolygonAnnotation) {
                manager?.delete(polygon)
            }
        }
    }

    private fun createPolygonAnnotationManager(): PolygonAnnotationManager? {
        var manager : PolygonAnnotationManager? = null
        mapView?.let { mapView ->
            mapView.annotations.let { annotations ->
                manager = annotations.createPolygonAnnotationManager()
            }
        }
        return manager
    }

    override fun createLineManager(): ImsMapItemManager<ImsMapLine, PolylineAnnotation> {
        // Each call creates a new polyline manager that only this item manager uses.
        val manager = createPolylineAnnotationManager()
        return object : ImsMapItemManager<ImsMapLine, PolylineAnnotation>() {
            override fun resetItems() {
            }

            override fun applyChanges(
                polyline: PolylineAnnotation,
                current: ImsMapLine,
                updated: ImsMapLine
            ) {
                manager?.let { polylineAnnotationManager ->
                    var changed = false
                    if (current.width != updated.width) {
                        polyline.lineWidth = updated.width.toDouble()
                        changed = true
                    }
                    if (current.color != updated.color) {
                        polyline.lineColorInt = updated.color
                        changed = true
                    }
                    // !== compares list references, so a new list with equal points still counts
                    // as a change, while one list object shared by both items does not.
                    if (current.locations !== updated.locations) {
                        // locations must be non-null whenever the list instance changes.
                        polyline.points = MapboxUtils.toPointList(updated.locations!!)
                        changed = true
                    }
                    // Unlike polygons, the line is updated only when width, colour or the point
                    // list changed.
                    if (changed) {
                        polylineAnnotationManager.update(polyline)
                    }
                }
            }

            override fun createNativeItem(mapLine: ImsMapLine): PolylineAnnotation? {
                // locations must be non-null when a line is created.
                val points = MapboxUtils.toPointList(mapLine.locations!!)
                val options = PolylineAnnotationOptions()
                    .withPoints(points)
                    .withLineColor(mapLine.color)
                    .withLineWidth(if (mapLine.width == 0f) 1.0 else mapLine.width.toDouble())

                return manager?.create(options)
            }

            override fun removeNativeItem(polyline: PolylineAnnotation) {
                manager?.delete(polyline)
            }
        }
    }

    /**
     * Round caps and joins apply to every line of this manager. Returns null before initMap.
     */
    private fun createPolylineAnnotationManager(): PolylineAnnotationManager? {
        mapView?.let { mapView ->
            mapView.annotations.let { annotations ->
                return annotations.createPolylineAnnotationManager().apply {
                    lineCap = LineCap.ROUND
                    lineJoin = LineJoin.ROUND
                }
            }
        }
        return null
    }

    /**
     * Centres the camera on a set of points, keeping fixed insets around them.
     */
    private fun fitCameraToPoints(mapView: MapView, points: List<Point>, padding: Double) {
        // With no points, the camera does not change.
        if (points.isEmpty()) return
        val mapboxMap = mapView.mapboxMap
        // Fixed insets of 180 top, 32 left, 385 bottom and 32 right keep the points clear of the
        // edges. The fitted camera arrives in the callback and is applied with setCamera, without
        // animation.
        mapboxMap.cameraForCoordinates(
            coordinates = points,
            camera = mapboxMap.cameraState.toCameraOptions(),
            coordinatesPadding = EdgeInsets(getDpd(180), getDpd(32), getDpd(385), getDpd(32)),
            maxZoom = null,
            offset = null
        ) { cameraOptions -> mapboxMap.setCamera(cameraOptions) }
    }

    private fun addInfoViewAnnotation(point: Point, view: View, markerHeightPx: Double) {
        val viewAnnotationManager = mapView?.viewAnnotationManager
        // At most one info view exists at a time, because any earlier one is removed first.
        removeInfoViewAnnotations()
        viewAnnotationManager?.let { annotationManager ->
            val options = viewAnnotationOptions {
                geometry(point)
                annotationAnchor {
                    // The BOTTOM anchor puts the view's bottom edge on the point, and offsetY
                    // lifts it by the marker height plus 4 dp.
                    anchor(ViewAnnotationAnchor.BOTTOM)
                    offsetY(markerHeightPx + getDp(4)) // lift the window above marker
                }
                // Overlap is allowed and camera padding is ignored, so the view stays shown over
                // other annotations and the puck and is not shifted by padding.
                allowOverlap(true)
                ignoreCameraPadding(true)
                allowOverlapWithPuck(true)
            }
            annotationManager.addViewAnnotation(view, options)
        }
    }

    /**
     * Also called by the map click listener to close the info view when the bare map is tapped.
     */
    private fun removeInfoViewAnnotations() {
        mapView?.viewAnnotationManager?.let { annotationManager ->
            annotationManager.removeAllViewAnnotations()
        }
    }
}
