/*
 * Builds and runs the HTTP calls for a user's vehicles: fetching the list, posting nickname or
 * avatar changes and setting a time zone. Builder.build or buildPost composes the URL from the
 * base URL, user and vehicle segments and query parameters. It fills the body pairs, avatar path
 * and delete URL through static setters and stores itself on the request. getVehicles keys a
 * static memory cache by that builder's toString, so builders that print alike share one cached
 * result.
 */
package com.melriro.telematics.data.carriage.horseless;

import android.content.Context;
import android.util.Pair;

import com.norsatia.mobile.log.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class VehicleRequest extends com.melriro.telematics.data.BaseRequest {
    /**
     * Local image path to upload; build sets it only when no avatar delete URL was given.
     */
    private String avatarFilePath;
    /**
     * Form pairs nickName and backgroundImageEnabled, left null when the builder had no nickname.
     */
    private Pair<String, String>[] parms;
    private String deleteUrl;
    /**
     * Static, so one map is shared by every instance until cleanCache swaps in a new one.
     */
    private static HashMap<String, Automobiles> cache = new HashMap<>();


    public Automobiles getVehicles(Context c) throws NetworkException {
        return getVehicles(c, false);
    }

    public Automobiles getVehicles(Context c, boolean ignoreMemoryCache) throws NetworkException {
        Automobiles m = cache.get(builder.toString());

        //get new data if it's more than 10 minutes old
        if (!ignoreMemoryCache && m != null && m.getVehicles() != null) {
            // 600000 ms is ten minutes: an entry stamped at 1,000,000 ms is served while the clock
            // reads below 1,600,000, then refetched. An entry with a null vehicle list is
            // refetched at once.
            if (m.lastUpdateTime + 600000L > System.currentTimeMillis()) {
                return m;
            }
            Log.d("VehicleRequest", "Vehicle cache discarded because the vehicle data is too old");
        }
        // If the fetch throws NetworkException, the put below never runs and the old entry stays.
        m = Automobiles.getInstance(getVehiclesJSON(c), c);
        cache.put(builder.toString(), m);
        return m;
    }


    /**
     * Replaces the map instead of clearing it, so the next getVehicles call for any key goes to
     * the network.
     */
    public static void cleanCache() {
        cache = new HashMap<>();
    }

    /*
        Setters that can only be used from the Builder
     */
    static void setAvatarFilePath(VehicleRequest request, String path) {
        request.avatarFilePath = path;
    }

    static void setParams(VehicleRequest request, Pair[] params) {
        request.parms = params;
    }

    static void setDeleteUrl(VehicleRequest request, String deleteUrl) {
        request.deleteUrl = deleteUrl;
    }


    /**
     * Returns null when getPaginatedUrl yields none; otherwise posts the zone's id and a GMT
     * offset string to that URL. getRawOffset leaves out daylight saving, so the offset is the
     * zone's standard one.
     */
    private HttpURLConnection openTimeZoneConnection(TimeZone timeZone, Context c) throws IOException {
        String paginatedUrl = getPaginatedUrl();

        if (paginatedUrl == null) return null;

        HttpURLConnection connection = null;
        long timezoneOffset = timeZone.getRawOffset();

        // %02d pads the hour with a zero. For example, -18000000 ms gives "GMT-05:00",
        // 19800000 ms gives "GMT+05:30", and 36000000 ms gives "GMT+10:00".
        String gmtOffset = "GMT%s%02d:%02d";
        int hours = Math.abs((int) timezoneOffset) / 3600000;
        // Minutes come from the whole-minute offset: 19800000 ms is 330 minutes, and 330 % 60
        // leaves 30. Hours and minutes are both absolute, so the sign is taken from the raw
        // offset.
        int minutes = Math.abs((int) timezoneOffset / 60000) % 60;
        gmtOffset = String.format(Locale.US, gmtOffset, (timezoneOffset >= 0 ? "+" : "-"), hours, minutes);

        paginatedUrl = String.format(paginatedUrl);
        URL url = new URL(paginatedUrl);
        // Wrapped by Firebase Performance so the request's timing is recorded.
        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());


        Pair<String, String>[] parms = new Pair[2];
        parms[0] = new Pair<>("timeZoneName", timeZone.getID());
        parms[1] = new Pair<>("timeZoneOffset", gmtOffset);
        return NetworkingHelper.postRequest(connection, parms, c);

    }

    private boolean hasDeleteUrl() {
        return deleteUrl != null && deleteUrl.length() > 0;
    }


    /**
     * Returns the raw JSON with no caching; getVehicles adds the cache on top.
     */
    public String getVehiclesJSON(Context c) throws NetworkException {
        return NetworkingHelper.requestObject(getUrl(), c);
    }


    public String post(Context c) throws NetworkException {

        // With a delete URL set, the delete runs first and the file upload below is skipped, so
        // any nickname pairs are still sent by postWithResponse.
        if (hasDeleteUrl()) {
            delete(c, deleteUrl);
        }

        if (avatarFilePath != null && !hasDeleteUrl()) {
            File file = new File(avatarFilePath);
            try {
                // The image goes as part avatarImageFile typed image/jpeg, along with any nickname
                // pairs.
                return BaseRequest.postWithFile(c, getUrl(), parms, "avatarImageFile", "image/jpeg", file);
            } catch (NetworkException ne) {
                throw ne;
            }
        }
        return postWithResponse(c, getUrl(), parms);
    }

    /**
     * A null connection or any status other than 200, such as 201 or 204, is treated as failure.
     * The connection is disconnected in finally on every path.
     */
    public void setVehicleTimezone(Context c, TimeZone timeZone) throws NetworkException {
        HttpURLConnection connection = null;
        try {
            connection = openTimeZoneConnection(timeZone, c);
            if (connection != null) {
                int responseCode = connection.getResponseCode();
                Log.d("VehicleRequest", "Response code " + responseCode + " for request " + connection.getURL());
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new NetworkException(NetworkException.ErrorCode.OTHER, c);
                }
            } else {
                throw new NetworkException(NetworkException.ErrorCode.OTHER, c);
            }

        } catch (Exception e) {
            Log.e("VehicleRequest", "couldn't set vehicle timezone", e);
        } finally {
            if (connection != null) connection.disconnect();
        }

    }


    /**
     * Collects the ids held in the inherited params, plus nickname, avatar file, avatar delete
     * URL, plate and background flag; build and buildPost copy them into a new VehicleRequest.
     */
    public static class Builder extends BaseRequest.Builder {

        private String nickname;
        private String fileToUpload;
        private String deleteAvatarUrl;
        private String licensePlate;

        private boolean backgroundPhoto;

        public Builder() {
        }

        public Builder(String userId) {
            super(userId);
        }

        public Builder(String user1Id, long user1ProfileId) {
            super(user1Id, user1ProfileId);
        }

        /**
         * Overridden only to return Builder, so a chain can go on to the Builder's own setters.
         */
        @Override
        public Builder setUserId(String userId) {
            super.setUserId(userId);
            return this;
        }

        @Override
        public Builder setVehicleId(String vehicleId) {
            super.setVehicleId(vehicleId);
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setFileToUpload(String fileName) {
            fileToUpload = fileName;
            return this;
        }

        public Builder setDeleteAvatarUrl(String url) {
            deleteAvatarUrl = url;
            return this;
        }

        public Builder setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
            return this;
        }

        public boolean ismBackgroundPhoto() {
            return backgroundPhoto;
        }

        /**
         * Unlike the other setters this returns void, so it cannot be chained.
         */
        public void setmBackgroundPhoto(boolean backgroundPhoto) {
            this.backgroundPhoto = backgroundPhoto;
        }

        @Override
        public VehicleRequest build(Context context) {
            VehicleRequest vehicleRequest = new VehicleRequest();
            StringBuilder urlString = getBaseUrl(context);

            // With no user id the user segment is left out; with no vehicle id the URL targets the
            // whole /vehicles collection.
            if (params.mUserId != null) {
                urlString.append(getUserResource());
            }
            if (params.mVehicleId != null) {
                urlString.append(getVehicleResource());
            } else {
                urlString.append("/vehicles");
            }

            // A delete URL wins over a file: with both given, the avatar path stays null and post
            // deletes instead of uploading.
            if (fileToUpload != null || nickname != null || deleteAvatarUrl != null) {
                if (deleteAvatarUrl == null) {
                    setAvatarFilePath(vehicleRequest, fileToUpload);
                }
                setDeleteUrl(vehicleRequest, deleteAvatarUrl);
                if (nickname != null) {
                    // This local array shadows the inherited params field for the rest of the
                    // block.
                    Pair[] params = new Pair[2];
                    params[0] = new Pair<>("nickName", nickname);
                    params[1] = new Pair<>("backgroundImageEnabled", String.valueOf(backgroundPhoto));
                    setParams(vehicleRequest, params);
                }
            }

            urlString.append("?expand=usersByRole");
            urlString.append("&expand=health");
            urlString.append("&expand=devices");

            // With a user id, no vehicle id and plate "AB 12", the URL ends in
            // /vehicles?expand=usersByRole&expand=health&expand=devices&plate=AB+12, since
            // URLEncoder turns the space into +.
            if (licensePlate != null) {
                try {
                    // the query string is already started by the expand parameters
                    urlString.append("&plate=");
                    urlString.append(URLEncoder.encode(licensePlate, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


            vehicleRequest.setUrl(urlString.toString());
            // Kept so getVehicles can build its cache key from this builder.
            vehicleRequest.builder = this;

            return vehicleRequest;
        }

        /**
         * Same path and body as build but without the expand parameters, so a plate starts the
         * query with ? and gives /vehicles?plate=AB+12.
         */
        public VehicleRequest buildPost(Context context) {
            VehicleRequest vehicleRequest = new VehicleRequest();
            StringBuilder urlString = getBaseUrl(context);

            if (params.mUserId != null) {
                urlString.append(getUserResource());
            }
            if (params.mVehicleId != null) {
                urlString.append(getVehicleResource());
            } else {
                urlString.append("/vehicles");
            }

            if (fileToUpload != null || nickname != null || deleteAvatarUrl != null) {
                if (deleteAvatarUrl == null) {
                    setAvatarFilePath(vehicleRequest, fileToUpload);
                }
                setDeleteUrl(vehicleRequest, deleteAvatarUrl);
                if (nickname != null) {
                    Pair[] params = new Pair[2];
                    params[0] = new Pair<>("nickName", nickname);
                    params[1] = new Pair<>("backgroundImageEnabled", String.valueOf(backgroundPhoto));
                    setParams(vehicleRequest, params);
                }
            }

            if (licensePlate != null) {
                try {
                    urlString.append("?plate=");
                    urlString.append(URLEncoder.encode(licensePlate, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


            vehicleRequest.setUrl(urlString.toString());
            vehicleRequest.builder = this;

            return vehicleRequest;
        }
    }
}
