/*
 * Turns coordinates or a place name into addresses with the platform Geocoder, running each lookup
 * on a new background thread. Results are wrapped as DefaultGeoAddress, which copies street, city,
 * region, country and postal code into the parts map and builds POI or trip text from them.
 * findLocation runs reverse lookups through geocodeFromLocation, which hands results back on the
 * calling thread via a Handler. It retries null results using the shared retryCount until three
 * attempts have failed. geocodeFromAddress does forward lookups but calls its listener on the
 * worker thread.
 */
package com.melriro.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidApiGeocoder implements ImsGeocoder {
    private static final String TAG = "AndroidApiGeocoder";
    /**
     * Counts consecutive null results for this instance and is reset to 0 on success or after
     * giving up. Overlapping findLocation calls share this counter.
     */
    private int retryCount;

    @VisibleForTesting
    public static class DefaultGeoAddress extends ImsGeoAddress {
        @NonNull private final Address address;

        @VisibleForTesting
        public DefaultGeoAddress(@NonNull final Address address) {
            // Coordinates come from the Address; the fields copied below may be null when the
            // Geocoder lacks them.
            super(null, new ImsLatLng(address.getLatitude(), address.getLongitude()));

            this.address = address;

            parts.put(Part.STREET_NAME, address.getThoroughfare());
            parts.put(Part.CITY, address.getLocality());
            parts.put(Part.REGION, address.getAdminArea());
            parts.put(Part.COUNTRY, address.getCountryName());
            parts.put(Part.POSTAL_CODE, address.getPostalCode());

            // getMaxAddressLineIndex is -1 when there are no lines. Non-empty lines are joined
            // with ", ", so "1 Main St", "", "Springfield" gives "1 Main St, Springfield";
            // COMBINED is set only if at least one line was non-empty.
            if (address.getMaxAddressLineIndex() >= 0) {
                StringBuilder fullAddress = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (!ImsText.isNullOrEmpty(address.getAddressLine(i))) {
                        if (fullAddress.length() > 0) {
                            fullAddress.append(", ");
                        }
                        fullAddress.append(address.getAddressLine(i));
                    }
                }
                if (fullAddress.length() > 0) {
                    parts.put(Part.COMBINED, fullAddress.toString());
                }
            }
        }

        @NonNull
        private static String buildPoiText(@NonNull ImsGeoAddress geoAddress) {
            StringBuilder addressBuilder = new StringBuilder();
            List<String> lines = geoAddress.getLines();
            if (lines != null) {
                String postalCode =
                        ImsText.valueOrDefault(
                                geoAddress.getValue(ImsGeoAddress.Part.POSTAL_CODE), null);
                for (String line : lines) {
                    if (postalCode != null) {
                        line = line.replace(" " + postalCode, "");
                    }
                    if (!ImsText.isNullOrEmpty(line)) {
                        if (addressBuilder.length() > 0) {
                            addressBuilder.append("\n");
                        }

                        addressBuilder.append(line);
                    }
                }
            }

            return addressBuilder.toString();
        }

        @NonNull
        private static String buildTripText(@NonNull ImsGeoAddress geoAddress) {
            StringBuilder addressBuilder = new StringBuilder();

            addressBuilder.append(geoAddress.getValue(Part.STREET_NAME));
            // Set only when the city was put on its own line after the street
            boolean citySeparated = false;
            if (!ImsText.isNullOrEmpty(geoAddress.getValue(Part.CITY))) {
                if (addressBuilder.length() > 0) {
                    addressBuilder.append(",\n");
                    citySeparated = true;
                }
                addressBuilder.append(geoAddress.getValue(Part.CITY));
            }
            if (!ImsText.isNullOrEmpty(geoAddress.getValue(Part.REGION))) {
                if (addressBuilder.length() > 0) {
                    addressBuilder.append(citySeparated ? ", " : ",\n");
                }
                addressBuilder.append(geoAddress.getValue(Part.REGION));
            }

            return addressBuilder.toString();
        }

        @Nullable
        @Override
        public String formatAddress(
                @NonNull final Context context, @NonNull final ImsGeoData.Format format) {
            // Formats other than POI and TRIP fall through to null.
            switch (format) {
                case POI:
                    return buildPoiText(this);
                case TRIP:
                    return buildTripText(this);
            }
            return null;
        }

        @Nullable
        @Override
        public List<String> getLines() {
            // Same filtering as the constructor; when no line is non-empty it falls back to the
            // base class lines.
            if (address.getMaxAddressLineIndex() >= 0) {
                List<String> lines = new ArrayList<>();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (!ImsText.isNullOrEmpty(address.getAddressLine(i))) {
                        lines.add(address.getAddressLine(i));
                    }
                }
                if (lines.size() > 0) {
                    return lines;
                }
            }
            return super.getLines();
        }

        @Nullable
        @Override
        public Object getNative() {
            // Exposes the wrapped platform Address.
            return address;
        }
    }

    /**
     * Lookup hooks that let geocodeFromAddress and geocodeFromLocation run any source, such as a
     * lambda over Geocoder. Any exception they throw is logged and reported as a null result.
     */
    protected interface AddressRequest {
        List<Address> getFromAddress(@NonNull String locationName, int maxResults)
                throws Exception;
    }

    protected interface LocationRequest {
        List<Address> getFromLocation(@NonNull ImsLatLng location, int maxResults)
                throws Exception;
    }

    @Nullable
    private static List<ImsGeoAddress> wrapAddresses(@Nullable List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            List<ImsGeoAddress> wrappedAddresses = new ArrayList<>();
            for (Address address : addresses) {
                wrappedAddresses.add(new DefaultGeoAddress(address));
            }
            return wrappedAddresses;
        }
        return null;
    }

    @Override
    public void findLocation(
            @NonNull final Context context,
            @NonNull final ImsLatLng location,
            @NonNull final ImsGeocodeListener listener) {
        // Without a Geocoder the request is null and geocodeFromLocation answers null at once on
        // this thread, so all three attempts and the final null happen synchronously. The lambda
        // always asks for one result and ignores maxResults.
        geocodeFromLocation(
                ImsGeoData.Source.ANDROID,
                location,
                Geocoder.isPresent()
                        ? (latLng, maxResults) ->
                                new Geocoder(context, Locale.getDefault())
                                        .getFromLocation(latLng.latitude, latLng.longitude, 1)
                        : null,
                new ImsGeocodeListener() {
                    @Override
                    public void onGeocodeUpdate(@Nullable ImsGeoData geocodeData) {
                        // A null result comes when no Geocoder is present, no address is found or
                        // the lookup throws. After the last retry the listener is told null.
                        if (geocodeData != null) {
                            retryCount = 0;
                            listener.onGeocodeUpdate(geocodeData);
                        } else {
                            retryCount++;
                            // Trace: the first null sets retryCount to 1 and retries, the second
                            // sets it to 2 and retries, and the third sets it to 3, resets it and
                            // reports null. At most three lookups run.
                            if (retryCount < 3) {
                                findLocation(context, location, listener);
                            } else {
                                retryCount = 0;
                                listener.onGeocodeUpdate(null);
                            }
                        }
                    }
                });
    }

    protected static void geocodeFromAddress(
            @NonNull final ImsGeoData.Source source,
            @NonNull final String queryAddress,
            @Nullable final AddressRequest addressRequest,
            @NonNull final ImsGeocodeListener listener) {
        // A null request answers null synchronously; otherwise the listener is called on the
        // worker thread, not the caller's.
        if (addressRequest != null) {
            new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        List<ImsGeoAddress> geoAddresses =
                                                wrapAddresses(
                                                        addressRequest.getFromAddress(
                                                                queryAddress, 1));
                                        if (geoAddresses != null) {
                                            listener.onGeocodeUpdate(
                                                    new ImsGeoData(
                                                            source, queryAddress, geoAddresses));
                                            // Returning here skips the null report below, so each
                                            // path calls the listener exactly once.
                                            return;
                                        } else {
                                            Log.Error(
                                                    TAG,
                                                    "No geocode locations for " + queryAddress);
                                        }
                                    } catch (Exception e) {
                                        Log.Error(e, TAG, "Get geocode address result");
                                    }
                                    listener.onGeocodeUpdate(null);
                                }
                            })
                    .start();
        } else {
            listener.onGeocodeUpdate(null);
        }
    }

    protected static void geocodeFromLocation(
            @NonNull final ImsGeoData.Source source,
            @NonNull final ImsLatLng location,
            @Nullable final LocationRequest locationRequest,
            @NonNull final ImsGeocodeListener listener) {
        if (locationRequest != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // Looper thread (it throws otherwise). Each result, including null, is delivered back
            // on that thread.
            final Handler handler = new Handler();

            new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        List<ImsGeoAddress> geoAddresses =
                                                wrapAddresses(locationRequest.getFromLocation(location, 1));
                                        if (geoAddresses != null) {
                                            handler.post(
                                                    () ->
                                                            listener.onGeocodeUpdate(
                                                                    new ImsGeoData(
                                                                            source,
                                                                            location,
                                                                            geoAddresses)));
                                            return;
                                        } else {
                                            Log.Error(
                                                    TAG,
                                                    "No geocode addresses for "
                                                            + String.valueOf(location));
                                        }
                                    } catch (Exception e) {
                                        Log.Error(e, TAG, "Get geocode location result");
                                    }
                                    handler.post(() -> listener.onGeocodeUpdate(null));
                                }
                            })
                    .start();
        } else {
            // Reported synchronously, before this method returns.
            listener.onGeocodeUpdate(null);
        }
    }
}
