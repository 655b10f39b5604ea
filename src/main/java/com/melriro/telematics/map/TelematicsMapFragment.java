/*
 * Hosts a trip map inside a fragment and forwards lifecycle calls to an ImsMap that is either
 * passed to the constructor or created in onCreateView. onCreateView builds the event-type
 * dropdown, the TripDisplay that draws on the map, and the bottom bar texts; setScore fills them
 * once, and setEventFilter keeps the dropdown selection and the shown event locations in step. The
 * current filter and the last tapped marker location survive recreation through the saved-instance
 * bundle. Many chainable setters return this and skip their work while the map or view they need
 * is still null.
 */
package com.melriro.telematics.map;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsatia.mobile.log.Log;
import com.melriro.analytics.core.event.TrackPageKt;
import com.melriro.location.ImsLatLng;
import com.melriro.maps4.ImsMap;
import com.melriro.maps4.ImsMapLine;
import com.melriro.maps4.ImsMapListener;
import com.melriro.maps4.ImsMapManager;
import com.melriro.maps4.ImsMapMarker;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.SupportFragmentNoActivityFix;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.view.utilities.FilterResetCallback;

public class TelematicsMapFragment extends SupportFragmentNoActivityFix {

    public static final String LOG_TAG = "TelematicsMapFragment";
    public static final String SQUARE_MAP_EXTRA = "SQUARE_MAP";

    private TripDisplay tripDisplay;
    private ViewGroup mapContainer;
    private ViewGroup bottomBar;
    private TextView distanceText;
    private TextView timeText;
    private Resources resources;
    private FunkySpinner spinner;
    private ImsLatLng selectedLocation;
    private boolean scoreApplied;
    private ImsMap map;

    /**
     * Never null after onCreate; its ordinal is what gets saved and restored.
     */
    protected TripEventType mFilter;
    private FilterResetCallback filterResetCallback;
    private MapInitCallback mapInitCallback = null;

    public TelematicsMapFragment() {
    }

    public TelematicsMapFragment(ImsMap imsMap) {
        map = imsMap;
    }

    /**
     * Passed to the map when it is attached in onCreateView; onMapReady sets the container alpha
     * to 1, undoing the 0 set there while the map was not ready.
     */
    protected final ImsMapListener mMapListener = new ImsMapListener() {

        @Override
        public void onMapReady() {
            mapContainer.setAlpha(1f);
        }

        @Override
        public void onMapMoved(ImsLatLng position, float zoom, float bearing) {
        }

        @Override
        public boolean onMapLongClick(ImsLatLng position) {
            return false;
        }

        @Override
        public boolean onMapClick(ImsLatLng position) {
            // selectedLocation follows the last tapped marker; a tap on empty map clears it, so
            // onSaveInstanceState then stores no position.
            selectedLocation = null;
            return false;
        }

        @Override
        public boolean onMarkerClick(ImsMapMarker marker) {
            ImsLatLng location = marker.getLocation();
            selectedLocation = location;
            return false;
        }

        @Override
        public boolean onLineClick(ImsMapLine line) {
            return true;
        }

        @Override
        public View onCreateInfoView(Context context, ImsMapMarker marker, ViewGroup parent, View currentView) {
            return TripDisplay.createInfoView(context, marker, parent, currentView);
        }

        @Override
        public void onInfoViewClosed(ImsMapMarker marker) {
        }
    };

    /**
     * With the no-arg constructor the map only exists after onCreateView, so calling this earlier
     * has no effect.
     */
    public TelematicsMapFragment disableInteraction() {
        if (null != map) {
            map.enableInteraction(false);
        }
        return this;
    }

    public TelematicsMapFragment disableMarkerClick() {
        if (null != map) {
            map.enableMarkerClick(false);
        }
        return this;
    }

    public TripEventType getDisplayedEventType() {
        return mFilter;
    }

    public TelematicsMapFragment hideBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        return this;
    }

    public TelematicsMapFragment hideSpinner() {
        if (null != spinner) {
            spinner.setVisible(false);
        }
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFilter = TripEventType.ALL;
        // Saved state wins over arguments; both use the "marker_filter" ordinal key, which must be
        // a valid index into TripEventType.values() or the lookup throws. Latitude and longitude
        // are read only when positionLat was saved, since onSaveInstanceState writes the pair only
        // for a non-null location.
        if (savedInstanceState != null) {
            selectedLocation = savedInstanceState.containsKey("positionLat")
                    ? new ImsLatLng(savedInstanceState.getDouble("positionLat"), savedInstanceState.getDouble("positionLon"))
                    : null;
            mFilter = TripEventType.values()[savedInstanceState.getInt("marker_filter", 0)];
        } else if (null != getArguments()) {
            mFilter = TripEventType.values()[getArguments().getInt("marker_filter", 0)];
        }

        TrackPageKt.trackPage(getString(R.string.trip_details_map_page_id), null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView");

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_map_view, container, false);

        // Only creates a map when none was injected through the constructor.
        if (map == null) {
            map = ImsMapManager.getInstance().createMap(ImsMapManager.MapSubType.SUB_TYPE_MAPBOX_CLASSIC);
        }
        spinner = new FunkySpinner(getContext(), rootView, R.id.event_name_spinner2, R.id.event_name_spinner, new FunkySpinner.OnSelectListener() {
            @Override
            public void onItemSelected(TripEventType filter) {
                // setEventFilter may toggle the filter back to ALL, yet the callback receives the
                // ordinal of the type chosen in the dropdown, not the resulting filter.
                setEventFilter(filter);
                if (filterResetCallback != null) {
                    filterResetCallback.eventTypeSelected(filter.ordinal());
                }
            }

        });

        mapContainer = rootView.findViewById(R.id.mapView);
        tripDisplay = new TripDisplay(map, getContext());

        bottomBar = rootView.findViewById(R.id.bottom_bar);
        distanceText = rootView.findViewById(R.id.distance_txt);
        timeText = rootView.findViewById(R.id.time_txt);
        resources = rootView.getResources();

        // A map that is already ready gets no second onMapReady, so it is shown at once.
        mapContainer.setAlpha(map != null && map.isReady() ? 1f : 0f);

        // Attached only while the user-visible hint is true; otherwise no attach happens here, so
        // a map that was not ready keeps the container at alpha 0.
        if (null != map && getUserVisibleHint()) {
            map.attachWithPaddingInDp(this, mapContainer, 500, 0f, savedInstanceState, mMapListener);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (map != null) {
            map.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != map) {
            map.onPause(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != map) {
            map.onResume(getContext());

            // Fires on every resume, not just the first, and only when a map exists.
            if (mapInitCallback != null) {
                mapInitCallback.onMapInitComplete();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedLocation != null) {
            outState.putDouble("positionLat", selectedLocation.latitude);
            outState.putDouble("positionLon", selectedLocation.longitude);
        }
        // Pairs with the values()[...] lookup in onCreate, so reordering TripEventType would
        // change what a saved value restores.
        outState.putInt("marker_filter", mFilter.ordinal());
    }

    /**
     * Moves a branding logo
     *
     * @param bottomPadding vertical space to keep at the bottom.
     */
    public TelematicsMapFragment positionBrandingBottomLeft(int bottomPadding) {
        if (map != null) {
            map.positionBrandingBottomLeft(16, bottomPadding + 4);
        }
        return this;
    }

    public TelematicsMapFragment setEventFilter(TripEventType filter) {
        // Selecting the active type again toggles back to ALL: with mFilter SPEED,
        // setEventFilter(SPEED) gives ALL while setEventFilter(BRAKING) gives BRAKING. The
        // dropdown is then moved to match and TripDisplay is told to show event locations for the
        // new filter.
        mFilter = (filter == mFilter) ? TripEventType.ALL : filter;

        if (spinner != null) {
            spinner.setSelectedType(mFilter);
        }
        if (null != tripDisplay) {
            tripDisplay.showEventLocations(mFilter);
        }
        return this;
    }

    public void setEventFilterCallback(FilterResetCallback filterResetCallback) {
        this.filterResetCallback = filterResetCallback;
    }

    public void setMapInitCallback(MapInitCallback mapInitCallback) {
        this.mapInitCallback = mapInitCallback;
    }

    public TelematicsMapFragment setScore(TripScore score) {
        // Only the first call takes effect, since scoreApplied is not reset in this class. Needs
        // onCreateView to have run and a non-null score, because spinner, tripDisplay and score
        // are dereferenced without checks.
        if (!scoreApplied) {
            scoreApplied = true;

            spinner.updateAdapter(getContext(), score);
            tripDisplay.setTripData(getContext(), score);

            setDuration(score.getDuration());
            setDistance(score.getKilometers());
        }
        return this;
    }

    public void showAllMarkers() {
        if (tripDisplay != null) {
            tripDisplay.showAllMarkers();
        }
    }

    public void showMarkerOnListClick(ImsMapMarker imsMapMarker, ImsLatLng position) {
        // Unlike the other map calls there is no null check, so the map must already exist.
        map.showMarkerOnListClick(imsMapMarker, position);
    }

    public TelematicsMapFragment showSatelliteView(boolean show) {
        if (map != null) {
            map.showSatelliteView(show);
        }
        return this;
    }

    public void snapshot(final ImsMap.SnapshotReadyCallback callback) {
        if (map != null) {
            map.getSnapshot(callback);
        }
    }

    /**
     * Returns null until onCreateView has created the TripDisplay.
     */
    public ImsMapMarker zoomToMarker(ImsLatLng position) {
        if (null != tripDisplay) {
            return tripDisplay.zoomToMarker(position);
        }
        return null;
    }

    private void setDistance(double kilometers) {
        AppConfig config = AppConfig.getInstance(getContext());
        // The double is narrowed to float and formatted by the configured unit system.
        final String distanceString = config.getUnits().formatDistance(getContext(), (float) kilometers);
        distanceText.setText(distanceString);
    }

    /**
     * duration is treated as seconds and leftover seconds are dropped: 3725 gives 1 hour and 2
     * minutes, shown as "hours, minutes", while 59 gives 0 hours and shows only the minutes text
     * for 0.
     */
    private void setDuration(int duration) {
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        String minText = resources.getQuantityString(R.plurals.mins, (int) minutes, minutes);
        String hourText = resources.getQuantityString(R.plurals.hrs, (int) hours, hours);

        if (hours > 0) {
            timeText.setText(hourText + ", " + minText);
        } else {
            timeText.setText(minText);
        }
    }

    public interface MapInitCallback {
        void onMapInitComplete();
    }
}
