/*
 * Renders one scored trip on an ImsMap. setTripData clears the map and this object's collections,
 * places start and end circles and driving event markers, draws geofence circles, the route and
 * the reconstructed-start line, then fits the camera. Markers are kept in mLatLngMarkers keyed by
 * location, and that map drives filtering, bounds and zooming. Speed and distracted-driving lines
 * are kept apart so that showEventLocations can toggle them along with the markers. createInfoView
 * is a static helper that builds a marker's popup view.
 */
package com.melriro.telematics.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.melriro.location.ImsGeoData;
import com.melriro.location.ImsGeocoder;
import com.melriro.location.ImsLatLng;
import com.melriro.location.ImsLatLngBounds;
import com.melriro.location.ImsLocationManager;
import com.melriro.maps4.ImsMap;
import com.melriro.maps4.ImsMapLine;
import com.melriro.maps4.ImsMapMarker;
import com.melriro.maps4.ImsMapPolygon;
import com.melriro.maps4.MapUtils;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.ComponentScore;
import com.melriro.telematics.R;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.data.alerts.Alerts;
import com.melriro.telematics.trips.TransportMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripDisplay
{
    /**
     * Markers keyed by location. A second marker at an equal location overwrites the entry, so the
     * earlier one drops out of filtering, bounds and zoom lookups.
     */
    protected final Map<ImsLatLng, ImsMapMarker> mLatLngMarkers = new HashMap<>();
    /**
     * Lines for SPEED and PSL events, which are toggled together under either filter.
     */
    protected final Collection<ImsMapLine> mSpeedLines = new ArrayList<>();
    protected final Collection<ImsMapLine> mDDRLines = new ArrayList<>();
    protected final ImsMap mImsMap;
    /**
     * Set by setTripData. addGeofencePolygons and fillEventLocations dereference it, so that
     * method must run first.
     */
    protected TripScore mTrip;
    /**
     * Filter last passed to showEventLocations.
     */
    protected TripEventType mFilter;
    protected final TripMarkerBuilder mMarkerBuilder = new TripMarkerBuilder();
    /**
     * Bounds last applied by centerMapOnEvents, used to skip applying equal bounds again.
     * setTripData does not reset it.
     */
    private ImsLatLngBounds lastCenteredBounds = null;

    public TripDisplay(ImsMap map)
    {
        mImsMap = map;
    }

    /**
     * Also configures the marker builder's date format from the context.
     */
    public TripDisplay(ImsMap map, Context context) {
        this(map);
        
        mMarkerBuilder.setDateFormat(context);
    }

    /**
     * Draws each geofence alert as a circle: the first ring's first coordinate is the center, and
     * its distance to the second coordinate is the radius. Each pair is read index 1 first, then
     * index 0, when building ImsLatLng.
     */
    private void addGeofencePolygons(Context context)
    {
        // Nothing is drawn when there are no alerts, no geofence list, or an empty one.
        if(mTrip.getAlerts() == null || mTrip.getAlerts().getGeofenceAlerts() == null || mTrip.getAlerts().getGeofenceAlerts().size() <= 0)
        {
            return;
        }

        for(Alerts.GeofenceAlert alert : mTrip.getAlerts().getGeofenceAlerts())
        {
            ImsMapPolygon polygon = new ImsMapPolygon();

            // Alerts without coordinates are skipped. Otherwise the first ring must hold at least
            // two points.
            if(alert.coordinates != null)
            {
                ImsLatLng geofenceStartPoint = new ImsLatLng(alert.coordinates[0][0][1], alert.coordinates[0][0][0]);
                ImsLatLng geofenceEndPoint = new ImsLatLng(alert.coordinates[0][1][1], alert.coordinates[0][1][0]);
                float radius = MapUtils.getDistanceBetween(geofenceStartPoint, geofenceEndPoint);

                // Fill is the trip line color at alpha 50 of 255, stroke is alert yellow, and the
                // stroke is 10 wide.
                ImsMapPolygon styledPolygon = polygon.setFillColor(ColorUtils.setAlphaComponent(ResourcesCompat.getColor(context.getResources(), R.color.trip_line, null), 50))
                        .setStrokeColor(ResourcesCompat.getColor(context.getResources(), R.color.alert_yellow, null))
                        .setStrokeWidth(10.0f)
                        .setRadius(radius);
                this.mImsMap.addPolygon(styledPolygon.setLocation(geofenceStartPoint));
            }
        }

    }

    /**
     * Sets GONE on each view whose text is empty. Returns true only when every view was hidden, so
     * an empty argument list also gives true (0 == 0).
     */
    private static boolean hideEmptyViews(TextView... views)
    {
        int hiddenCount = 0;

        for (TextView view : views)
        {
            if (TextUtils.isEmpty(view.getText()))
            {
                view.setVisibility(View.GONE);
                hiddenCount++;
            }
        }

        return hiddenCount == views.length;
    }

    /**
     * Inflates the popup without attaching it to root. Title and severity come from the marker.
     * The description is shown as "date description" only when both parts exist. timeView is never
     * filled here, so it always ends up hidden.
     */
    public static View createInfoView(Context ctx, ImsMapMarker marker, @Nullable ViewGroup root, @Nullable View view)
    {
        View infoView = LayoutInflater.from(ctx).inflate(R.layout.custom_info_window, root, false);

        TextView titleView = infoView.findViewById(R.id.info_title);
        TextView descriptionView = infoView.findViewById(R.id.info_description);
        TextView timeView = infoView.findViewById(R.id.info_time);
        TextView severityView = infoView.findViewById(R.id.info_severity);

        if (marker != null)
        {
            titleView.setText(marker.getTitle());
            severityView.setText(marker.getSeverity());

            // getData is dereferenced without a check, so every marker passed in must carry
            // MarkerData.
            final TripMarkerBuilder.MarkerData data = TripMarkerBuilder.MarkerData.getData(marker);

            if (data.dateString != null && marker.getDescription() != null)
            {
                descriptionView.setText(data.dateString + " " + marker.getDescription());
            }
        }

        // With a marker whose title and description are both empty, the marker's setEmptyInfo
        // result is returned instead of the inflated view.
        if (hideEmptyViews(titleView, descriptionView, timeView) && marker != null)
        {
            return marker.setEmptyInfo(infoView);
        }

        return infoView;
    }

    /**
     * Adds one marker per event. A null list adds nothing.
     */
    protected void addTripEventMarkers(Context ctx, TripEventType type, List<TripScore.Event> events)
    {
        if (events != null)
        {
            for (TripScore.Event ev : events)
            {
                createEventMarker(ctx, type, ev);
            }
        }
    }

    /**
     * Like addTripEventMarkers, but also draws each event's geometry as a width-12 line at z-index
     * 1 in the given color. Non-null returned lines are collected into lines so their visibility
     * can be toggled later.
     */
    protected void addTripEvents(Context ctx, TripEventType type, List<TripScore.Event> events, @ColorRes int color,
                                 Collection<ImsMapLine> lines)
    {
        if (events != null)
        {
            for (TripScore.Event ev : events)
            {
                createEventMarker(ctx, type, ev);

                ImsMapLine line = mImsMap.addLine(new ImsMapLine(ev.getGeometry(), null,
                    ctx.getResources().getColor(color), 12.f, 1));

                if (line != null)
                {
                    lines.add(line);
                }
            }
        }
    }

    /**
     * Only runs when markers exist, so a route with no markers never moves the camera. Equal
     * bounds are not re-applied, so repeated calls leave the camera where the user put it.
     */
    public void centerMapOnEvents()
    {
        if (mLatLngMarkers.size() > 0)
        {
            ImsLatLngBounds bounds = getEventAndRouteBoundaries();

            if(lastCenteredBounds == null || !bounds.equals(lastCenteredBounds))
            {
                lastCenteredBounds = bounds;
                mImsMap.setBounds(bounds);
            }
        }
    }

    /**
     * The marker is registered before any geocoding. Without a stored address, a lookup runs and
     * its result is saved on the point, so later calls reuse it. The description is then updated,
     * and an open popup is re-shown so it picks up the new text. A null result leaves the marker
     * with no description.
     */
    protected ImsMapMarker createAddressMarker(Context context, TripEventType type, @NonNull final TripScore.Point point,
        @StringRes final int dateFormat, @StringRes final int format, @Nullable Date date)
    {
        final ImsMapMarker marker = mMarkerBuilder.createDateMarker(context, mImsMap, type, date, point.getLatLng(),
                dateFormat);

        if (point.hasAddress())
        {
            marker.setDescription(context.getString(format, point.getAddress()));
        }

        mLatLngMarkers.put(point.getLatLng(), marker);

        if (!point.hasAddress())
        {
            ImsLocationManager.findLocation(context, point.getLatLng(), new ImsGeocoder.ImsGeocodeListener()
            {
                @Override public void onGeocodeUpdate(@Nullable ImsGeoData geoData)
                {
                    if (geoData != null)
                    {
                        point.setAddress(geoData.formatAddress(context, ImsGeoData.Format.TRIP));
                        marker.setDescription(context.getString(format, point.getAddress()));

                        if (marker.isInfoViewVisible())
                        {
                            marker.showInfoView(true);
                        }
                    }
                }
            });
        }

        return marker;
    }

    /**
     * Passes 0.5 as the first value after the location. The second is 0.5 for the start and end
     * circles and 1.0 for every other type.
     */
    protected ImsMapMarker createBasicMarker(Context context, TripEventType type, @NonNull ImsLatLng latLng)
    {
        ImsMapMarker marker = mMarkerBuilder.createBasicMarker(context, mImsMap, type, latLng, 0.5f,
            type == TripEventType.TRIP_START_CIRCLE || type == TripEventType.TRIP_END_CIRCLE ? 0.5f : 1.0f);

        mLatLngMarkers.put(latLng, marker);

        return marker;
    }

    /**
     * The key is the event's location for the given type.
     */
    protected ImsMapMarker createEventMarker(Context context, TripEventType type, TripScore.Event ev)
    {
        ImsMapMarker marker = mMarkerBuilder.createEventMarker(context, mImsMap, type, ev);

        // markers at identical locations replace each other

        mLatLngMarkers.put(ev.getEventLatLng(type), marker);

        return marker;
    }

    protected void fillEventLocations(Context context)
    {
        // Both the start point and the trip end must exist, or nothing is placed. The end circle
        // separately checks getTripEndPoint.
        if (mTrip.getTripStartPoint() == null || mTrip.getTripEnd() == null)
        {
            return;
        }

        createBasicMarker(context, TripEventType.TRIP_START_CIRCLE, mTrip.getTripStartPoint().getLatLng());

        if (mTrip.getTripEndPoint() != null)
        {
            createBasicMarker(context, TripEventType.TRIP_END_CIRCLE, mTrip.getTripEndPoint().getLatLng());
        }

        // Event markers are only added in DRIVER mode. They are created in the order acceleration,
        // braking, cornering, speed, PSL, DDR, so at a shared location the later type keeps the
        // map entry.
        if (mTrip.getTransportMode() == TransportMode.Mode.DRIVER)
        {
            addTripEventMarkers(context, TripEventType.ACCELERATION, mTrip.getEvents(context, ComponentScore.ACCELERATION));
            addTripEventMarkers(context, TripEventType.BRAKING, mTrip.getEvents(context, ComponentScore.BRAKING));

            // cornering events are not drawn when only ABS events are shown

            if( ! AppConfig.getInstance(context).showOnlyEventABS() )
            {
                addTripEventMarkers(context, TripEventType.CORNERING, mTrip.getEvents(context, ComponentScore.CORNERING));
            }

            // SPEED and PSL share mSpeedLines and the speeding color.
            addTripEvents(context, TripEventType.SPEED, mTrip.getEvents(context, ComponentScore.SPEED), R.color.speeding,
                mSpeedLines);
            addTripEvents(context, TripEventType.PSL, mTrip.getEvents(context, ComponentScore.PSL), R.color.speeding,
                mSpeedLines);

            // ignore DDR events in WTW

            if (!AppConfig.getInstance(context).isWTWScoringType())
            {
                addTripEvents(context, TripEventType.DDR, mTrip.getEvents(context, ComponentScore.DISTRACTED),
                    R.color.distracted_driving, mDDRLines);
            }
        }
    }

    /**
     * Grows a box from the first non-null marker location, then adds every route point without a
     * null check. Example: two markers and three route points give the smallest box holding all
     * five. With neither markers nor a route, null is returned.
     */
    public ImsLatLngBounds getEventAndRouteBoundaries()
    {
        ImsLatLngBounds allBounds = null;

        for (ImsLatLng latLng : mLatLngMarkers.keySet())
        {
            if (latLng != null)
            {
                if (allBounds == null)
                {
                    allBounds = new ImsLatLngBounds(latLng);
                }
                else
                {
                    allBounds = allBounds.including(latLng);
                }
            }
        }

        // also include the bounds of the trip route

        if (mTrip != null && mTrip.getGeometry() != null)
        {
            for (ImsLatLng latLng : mTrip.getGeometry())
            {
                if (allBounds == null)
                {
                    allBounds = new ImsLatLngBounds(latLng);
                }
                else
                {
                    allBounds = allBounds.including(latLng);
                }
            }
        }

        return allBounds;
    }

    /**
     * trip must be non-null. The time zone is set before any markers so their dates use the trip's
     * zone.
     */
    public void setTripData(Context context, TripScore trip)
    {
        mTrip = trip;

        mMarkerBuilder.setTimeZone(trip.getTimeZone());

        // Clearing before filling keeps markers and lines from a previous trip off the map and out
        // of the collections.
        mImsMap.removeAllMarkers();
        mImsMap.removeAllLines();
        mLatLngMarkers.clear();
        mSpeedLines.clear();
        mDDRLines.clear();

        fillEventLocations(context);

        addGeofencePolygons(context);

        // Runs after the markers exist so all of them are made visible, and before centering so
        // that the bounds cover them.
        showEventLocations(TripEventType.ALL);

        centerMapOnEvents();

        int tripLineColor = context.getResources().getColor(R.color.trip_line);

        // The route uses z-index 10 and the reconstructed start uses 11. The loop below finds the
        // reconstructed line by that 11.
        mImsMap.addLine(new ImsMapLine(mTrip.mGeometry, null, tripLineColor, 5.0f, 10));

        // line to the reconstructed trip start

        mImsMap.addLine(new ImsMapLine(mTrip.mReconstructedStartGeometry, null, tripLineColor, 5.0f, 11));

        // if configured, show the reconstructed trip line in its own color

        final Collection<ImsMapLine> Lines = mImsMap.getLines();
        final boolean distinguishLine = AppConfig.getInstance(context).distinguishReconstructedTripLine();

        // Visits every line on the map, event lines included. Each line other than the z-index 11
        // one recolored under the setting gets alpha 1 and is made visible.
        for (ImsMapLine line : Lines )
        {
            if ( distinguishLine && line.getZIndex() == 11 )
            {
                line.setColor( context.getColor( R.color.color_reconstruct ));
            }
            else
            {
                line.setAlpha(1.0f).setVisible(true);
            }
        }
    }

    /**
     * Shows every tracked marker and closes its popup. Lines and mFilter are left unchanged.
     */
    public void showAllMarkers()
    {
        for (final Map.Entry<ImsLatLng, ImsMapMarker> entry : mLatLngMarkers.entrySet())
        {
            entry.getValue().setVisible(true);
            entry.getValue().showInfoView(false);
        }
    }

    /**
     * A marker is visible under ALL, under its own type, or when the filter is SPEED and the
     * marker is PSL. Example: the PSL filter shows PSL markers and all speed lines but hides SPEED
     * markers.
     */
    public void showEventLocations(TripEventType filter)
    {
        mFilter = filter;

        for (ImsMapMarker marker : mLatLngMarkers.values())
        {
            marker.setVisible( mFilter == TripEventType.ALL ||
                               mFilter == TripMarkerBuilder.MarkerData.getData(marker).type ||
                             ( mFilter == TripEventType.SPEED &&
                               TripMarkerBuilder.MarkerData.getData(marker).type == TripEventType.PSL ) );
        }

        for (ImsMapLine line : mSpeedLines)
        {
            line.setVisible(mFilter == TripEventType.ALL || mFilter == TripEventType.SPEED || mFilter == TripEventType.PSL);
        }

        for (ImsMapLine line : mDDRLines)
        {
            line.setVisible(mFilter == TripEventType.ALL || mFilter == TripEventType.DDR);
        }
    }

    /**
     * Zooms map to the specified marker and returns the marker.
     * @param latLng Latitude/Longitude location of the marker.
     * @return The ImsMapMarker
     */
    public ImsMapMarker zoomToMarker(ImsLatLng latLng)
    {
        // The lookup needs an equal ImsLatLng. The map is centered at zoom 14 even when no marker
        // is stored there, in which case null is returned.
        ImsMapMarker marker = mLatLngMarkers.get(latLng);
        mImsMap.setCenter(latLng, 14f);

        return marker;
    }
}
