/*
 * Geocodes addresses and coordinates with Android's Geocoder, wrapping each returned Address in a
 * DefaultGeoAddress and handing an ImsGeoData to the caller's listener. requestGeocode and
 * requestReverseGeocode build a lookup lambda, or null when no Geocoder is present, and pass it to
 * geocodeFromAddress or geocodeFromLocation, which run it on a new thread. Their callback goes
 * through retryGeocode or retryReverseGeocode, which count failed attempts in the shared
 * retryCount field and re-issue the request until a result arrives or three attempts fail. Forward
 * results are delivered on the worker thread, while reverse results are posted back to the thread
 * that made the request.
 */
package com.norsatia.mobile.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.utility.ImsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A location geocoding implementation using Android's internal geocoding service.
 */
public class AndroidGeocodeProvider implements ImsGeocodeProvider {
    /**
     * Convenience wrapper for Android's Address.
     */
    @VisibleForTesting
    public static class DefaultGeoAddress extends ImsGeoAddress {
        /**
         * Copies latitude and longitude into the base class and maps the Address fields onto
         * parts. COMBINED is set only when at least one address line is non-empty. Example: lines
         * "12 Main St", "" and "Springfield" give COMBINED "12 Main St, Springfield".
         */
        @VisibleForTesting
        public DefaultGeoAddress(@NonNull Address address) {
            super(null, new ImsLatLng(address.getLatitude(), address.getLongitude()));

            this.address = address;

            // Map from Android address to ImsGeoAddress.
            parts.put(Part.STREET_NAME, address.getThoroughfare());
            parts.put(Part.CITY, address.getLocality());
            parts.put(Part.REGION, address.getAdminArea());
            parts.put(Part.COUNTRY, address.getCountryName());
            parts.put(Part.POSTAL_CODE, address.getPostalCode());
            // getMaxAddressLineIndex is -1 when the Address has no lines, so the block is skipped.
            if (address.getMaxAddressLineIndex() >= 0) {
                StringBuilder addr = new StringBuilder();
                for (int i = 0 ; i <= address.getMaxAddressLineIndex(); i++) {
                    if (!ImsText.isNullOrEmpty(address.getAddressLine(i))) {
                        if (addr.length() > 0) {
                            addr.append(", ");
                        }
                        addr.append(address.getAddressLine(i));
                    }
                }
                if (addr.length() > 0) {
                    parts.put(Part.COMBINED, addr.toString());
                }
            }
        }

        /**
         * Join the address lines into a multi-line address block.
         */
        @NonNull
        private static String joinLines(@NonNull ImsGeoAddress addr) {
            final StringBuilder ret = new StringBuilder();
            final List<String> lines = addr.getLines();

            if (lines != null) {
                // When a postal code is known, a space plus that code is removed from each line,
                // and lines left empty are dropped. Example: postal code "A1B 2C3" turns
                // "Springfield ON A1B 2C3" into "Springfield ON". Lines come from getLines, so
                // native address lines win over the base class lines.
                final String zip = ImsText.valueOrDefault(addr.getValue(ImsGeoAddress.Part.POSTAL_CODE), null);
                for (String line : lines) {
                    if (zip != null) {
                        // Just remove zip code...
                        line = line.replace(" " + zip, "");
                    }
                    if (!ImsText.isNullOrEmpty(line)) {
                        if (ret.length() > 0) {
                            ret.append("\n");
                        }
                        ret.append(line);
                    }
                }
            }

            return ret.toString();
        }

        /**
         * Returns the address parts that make up a "trip" address: "Street,\nCity, Region",
         * or varieties of same when parts are missing.
         */
        @NonNull
        private static String formatTrip(@NonNull ImsGeoAddress addr) {
            final StringBuilder ret = new StringBuilder();

            if (!ImsText.isNullOrEmpty(addr.getValue(Part.STREET_NAME))) {
                ret.append(addr.getValue(Part.STREET_NAME));
            }

            // hasCity becomes true only when a street came before the city. In that case the
            // region is joined with a comma and space, and otherwise with a comma and line break.
            // Examples: street, city and region yield "Main St," then "Ottawa, ON" on the next
            // line. City and region alone yield "Ottawa," then "ON" on the next line. A single
            // part yields just that part.
            boolean hasCity = false;
            if (!ImsText.isNullOrEmpty(addr.getValue(Part.CITY))) {
                // Got a city. Should have a street name at this point (but we don't really care one way or the other).
                if (ret.length() > 0) {
                    // .. and a street name. Great.
                    ret.append(",\n");
                    hasCity = true;
                }
                ret.append(addr.getValue(Part.CITY));
            }

            if (!ImsText.isNullOrEmpty(addr.getValue(Part.REGION))) {
                if (ret.length() > 0) {
                    ret.append(hasCity ? ", " : ",\n");
                }
                ret.append(addr.getValue(Part.REGION));
            }
            return ret.toString();
        }

        /**
         * Returns only the non-empty native lines. When there are none, or all are empty, it falls
         * back to the base class lines.
         */
        @Nullable
        @Override
        public List<String> getLines() {
            // Prefer the native address lines, if there are any.
            if (address.getMaxAddressLineIndex() >= 0) {
                List<String> ret = new ArrayList<>();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (!ImsText.isNullOrEmpty(address.getAddressLine(i))) {
                        ret.add(address.getAddressLine(i));
                    }
                }
                if (ret.size() > 0) {
                    return ret;
                }
            }
            return super.getLines();
        }

        @Nullable
        @Override
        public String formatAddress(@NonNull Context context, @NonNull ImsGeoData.Format fmt) {
            // POI gives the newline-joined line block and TRIP the street, city and region form.
            // Any other value yields null.
            switch (fmt) {
                case POI:
                    return joinLines(this);

                case TRIP:
                    return formatTrip(this);
                default:
                    break;
            }

            return null;
        }

        @Nullable
        @Override
        public Object getNative() {
            return address;
        }

        @NonNull
        private final Address address;
    }

    /**
     * Lets geocodeFromAddress run any lookup that returns Address lists and may throw. Any
     * exception is caught and turned into a null result.
     */
    protected interface AddressRequest {
        List<Address> getFromAddress(@NonNull String locationName, int maxResults) throws Exception;
    }
    /**
     * The lookup runs on a new thread and asks for one result. The receiver is called from that
     * worker thread with the addresses found, or with null when none are found or the lookup
     * throws. It gets null synchronously when request is null.
     */
    protected static void geocodeFromAddress(
            @NonNull final ImsGeoData.Source source,
            @NonNull final String location,
            @Nullable final AddressRequest request,
            @NonNull final ImsGeocodeListener receiver)
    {
        if (request != null) {
            new Thread(() -> {
                try {
                    // Only one match is requested. toGeoAddresses turns a null or empty answer
                    // into null, so an empty answer takes the same path as a thrown exception and
                    // ends in the null callback below.
                    final List<ImsGeoAddress> geoAddresses = toGeoAddresses(request.getFromAddress(location, 1));
                    if (geoAddresses != null) {
                        receiver.onGeocodeUpdate(new ImsGeoData(source, location, geoAddresses));
                        return;
                    }
                    Log.Error(logTag, "No geocode locations for " + location);
                } catch (Exception e) {
                    Log.Error(e, logTag, "Get geocode address result");
                }
                receiver.onGeocodeUpdate(null);
            }).start();

        } else {
            receiver.onGeocodeUpdate(null);
        }
    }

    protected interface LocationRequest {
        List<Address> getFromLocation(@NonNull ImsLatLng location, int maxResults) throws Exception;
    }

    /**
     * Works as the reverse counterpart of geocodeFromAddress, with the same one-result lookup and
     * null handling. Both outcomes are posted through a Handler so the receiver runs on the
     * calling thread, while a null request still answers synchronously.
     */
    protected static void geocodeFromLocation(
            @NonNull final ImsGeoData.Source source,
            @NonNull final ImsLatLng location,
            @Nullable final LocationRequest request,
            @NonNull final ImsGeocodeListener receiver)
    {
        if (request != null) {
            // Created before the worker starts so it binds to the caller's Looper. The no-argument
            // Handler constructor throws when the calling thread has no Looper.
            final Handler handler = new Handler();
            new Thread(() -> {
                try {
                    final List<ImsGeoAddress> geoAddresses = toGeoAddresses(request.getFromLocation(location, 1));
                    if (geoAddresses != null) {
                        handler.post(() -> receiver.onGeocodeUpdate(new ImsGeoData(source, location, geoAddresses)));
                        return;
                    }
                    Log.Error(logTag, "No geocode addresses for " + location);
                } catch (Exception e) {
                    Log.Error(e, logTag, "Get geocode location result");
                }
                handler.post(() -> receiver.onGeocodeUpdate(null));
            }).start();
        } else {
            receiver.onGeocodeUpdate(null);
        }
    }

    @Nullable
    private static List<ImsGeoAddress> toGeoAddresses(@Nullable List<Address> originals) {
        if ((originals == null) || originals.isEmpty()) {
            return null;
        }
        final List<ImsGeoAddress> ret = new ArrayList<>();
        for (Address addr : originals) {
            ret.add(new DefaultGeoAddress(addr));
        }
        return ret;
    }

    /**
     * A non-null result resets the counter and is passed on. Each null increments it: after the
     * first and second nulls the request is repeated, and the third null resets the counter and
     * passes null on. At most three attempts are made.
     */
    private void retryGeocode(ImsGeocodeListener listener, Context context, String address, ImsGeoData result)
    {
        if (result != null) {
            retryCount = 0;
            listener.onGeocodeUpdate(result);
        }
        else {
            retryCount++;
            if (retryCount < 3) {
                // Try again
                requestGeocode(context, address, listener);
            } else {
                retryCount = 0;
                listener.onGeocodeUpdate(null);
            }
        }
    }

    /**
     * Uses the same counting as retryGeocode on the same retryCount field. The repeat runs on the
     * thread the Handler posted to, so its new Handler binds to that same Looper.
     */
    private void retryReverseGeocode(ImsGeocodeListener listener, Context context, ImsLatLng location, ImsGeoData result)
    {
        if (result != null) {
            retryCount = 0;
            listener.onGeocodeUpdate(result);
        }
        else {
            retryCount++;
            if (retryCount < 3) {
                // Try again
                requestReverseGeocode(context, location, listener);
            } else {
                retryCount = 0;
                listener.onGeocodeUpdate(null);
            }
        }
    }

    // ------------------------------------------------------------
    private int retryCount;

    /**
     * A new Geocoder in the default locale is built for each lookup. Without a Geocoder the
     * request is null, so geocodeFromAddress answers null at once and retryGeocode repeats
     * synchronously: null, retry, null, retry, null. The receiver then gets null after three
     * attempts, all in the same call stack.
     */
    @Override
    public void requestGeocode(@NonNull final Context context, @NonNull final String address, @NonNull final ImsGeocodeListener receiver) {
        final AddressRequest request;

        if (Geocoder.isPresent()) {
            request = (locationName, maxResults) -> new Geocoder(context, Locale.getDefault()).getFromLocationName(locationName, maxResults);
        } else {
            request = null;
        }
        geocodeFromAddress(
                ImsGeoData.Source.ANDROID,
                address,
                request,
                (result) -> retryGeocode(receiver, context, address, result));
    }

    @Override
    public void requestReverseGeocode(@NonNull final Context context, @NonNull final ImsLatLng location, @NonNull final ImsGeocodeListener receiver) {
        final LocationRequest request;

        if (Geocoder.isPresent()) {
            // The lambda ignores its maxResults argument and always asks for one address, matching
            // the 1 that geocodeFromLocation passes.
            request = (latLng, maxResults) -> new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
        } else {
            request = null;
        }
        geocodeFromLocation(
                ImsGeoData.Source.ANDROID,
                location,
                request,
                (result) -> retryReverseGeocode(receiver, context, location, result));
    }

    private static final String logTag = "AndroidGeocodeProvider";
}
