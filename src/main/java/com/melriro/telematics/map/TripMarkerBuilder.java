/*
 * Builds map markers for trip events, alerts and trip start and end points on an ImsMap. Each
 * public create method picks a severity, formats a time with the shared mTimeFormatter and builds
 * label text from string resources and the user's length units. It then hands everything to
 * createMarker, which adds the marker with a MarkerData payload. Marker images come from
 * getMarkerDrawable, which either composes bitmaps from icon resources or tints a pin, and caches
 * the result per event type and severity for the life of this builder. setDateFormat or
 * setTimeZone should run before markers are created, because they replace or adjust the formatter
 * that every create method shares.
 */
package com.melriro.telematics.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.melriro.location.ImsLatLng;
import com.melriro.maps4.ImsMap;
import com.melriro.maps4.ImsMapMarker;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.TripScore;
import com.melriro.telematics.data.alerts.Alerts;
import com.melriro.telematics.preferences.LengthUnits;
import com.melriro.utility.android.ViewUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TripMarkerBuilder {
    /**
     * One cache per builder instance, so all markers made by the same builder for a given type and
     * severity share one Drawable object.
     */
    protected final MarkerDrawableCache    mDrawableCache              = new MarkerDrawableCache();
    /**
     * Starts as the default-locale short time style in the JVM default time zone until
     * setDateFormat or setTimeZone changes it. DateFormat is not thread-safe, so one builder
     * should not create markers from several threads at once.
     */
    protected DateFormat                   mTimeFormatter              = DateFormat.getTimeInstance(DateFormat.SHORT);

    /**
     * Payload that createMarker attaches to every marker it adds, holding the event type and the
     * already formatted time; the time string is null for markers from createBasicMarker.
     */
    public static class MarkerData {
        public final TripEventType type;
        public final String        dateString;

        public MarkerData(TripEventType type, String dateString) {
            this.type = type;
            this.dateString = dateString;
        }

        /**
         * Plain cast of the marker's data: null data returns null, and data of any other type
         * throws ClassCastException.
         */
        public static MarkerData getData(ImsMapMarker marker){
            return (MarkerData) marker.getData();
        }
    }

    /**
     * Declared from lowest to highest; createEventMarker passes the values in this same order to
     * the event's getSeverityMarker.
     */
    protected enum Severity {
        LOW, NORMAL, HIGH
    }

    /**
     * Linear list keyed by the type and severity pair. Entries are never removed, and
     * getMarkerDrawable adds only after a miss, so each pair is stored at most once.
     */
    protected static class MarkerDrawableCache {
        protected List<MarkerMapItem> mDrawables = new ArrayList<>();

        protected static class MarkerMapItem {
            public final TripEventType type;
            public final Severity      severity;
            public final Drawable      drawable;

            public MarkerMapItem(TripEventType type, Severity severity, Drawable drawable) {
                super();
                this.type = type;
                this.severity = severity;
                this.drawable = drawable;
            }
        }

        /**
         * Appends without checking for an existing pair, and returns the same drawable so the
         * caller can store and assign in one step.
         */
        public Drawable addDrawable(TripEventType type, Severity severity, Drawable drawable) {
            mDrawables.add(new MarkerMapItem(type, severity, drawable));
            return drawable;
        }

        /**
         * Returns the first entry matching both keys, or null on a miss, which getMarkerDrawable
         * takes as the cue to build a new image.
         */
        public Drawable getDrawable(TripEventType type, Severity severity) {
            for (MarkerMapItem item : mDrawables) {
                if (type == item.type && severity == item.severity) {
                    return item.drawable;
                }
            }

            return null;
        }
    }

    /**
     * supportText must not be null because isBlank is called on it; callers pass an empty string
     * when they have none. Only PSL markers show supportText, placed on its own line above
     * secondaryText, while every other type shows only secondaryText. For example, supportText "a"
     * with secondaryText "b" gives "a", a newline, then "b" for PSL, but just "b" for other types.
     * Both branches use z-index 100.
     */
    protected static ImsMapMarker createMarker(ImsMap map, TripEventType type, String date, ImsLatLng latLng,
                                        Drawable drawable, String text, String secondaryText, String supportText) {

        String severityText = secondaryText;
        if (!supportText.isBlank()) {
            severityText = supportText + "\n" + secondaryText;
        }


        switch (type) {
            case PSL:
                return map.addMarker(new ImsMapMarker().setLocation(latLng)
                        .setDrawable(drawable)
                        .setDescription(text)
                        .setSeverity(severityText)
                        .setData(new MarkerData(type, date))
                        .setMarkerType(type.name())
                        .setZIndex(100));
            default:
                return map.addMarker(new ImsMapMarker().setLocation(latLng)
                        .setDrawable(drawable)
                        .setDescription(text)
                        .setSeverity(secondaryText)
                        .setData(new MarkerData(type, date))
                        .setMarkerType(type.name())
                        .setZIndex(100));
        }

    }

    /**
     * Severity is fixed at HIGH, so when an icon resource exists the image gets the high-severity
     * badge from createSeverityDrawable. The time and position come from the alert itself, and the
     * support text is empty.
     */
    public ImsMapMarker createAlertMarker(Context context, ImsMap map, TripEventType type, @NonNull Alerts.Alert elem) {
        Severity severity = Severity.HIGH;
        return createMarker(map, type, mTimeFormatter.format(elem.getDate()), elem.getLatLng(),
                getMarkerDrawable(context, type, severity), getUnimplementedText(context, (AppConfig.getInstance(context)).getUnits(), type), getSeverityLabel(context, severity), "");
    }

    /**
     * Adds a HIGH-severity marker with no time, description or severity label, so its MarkerData
     * date string is null.
     */
    public ImsMapMarker createBasicMarker(Context context, ImsMap map, TripEventType type,
                                          @NonNull ImsLatLng location, float radius, float zoom) {
        Severity severity = Severity.HIGH;
        return createMarker(map, type, null, location,
                getMarkerDrawable(context, type, severity), null, null, "");
    }

    /**
     * The description is the string resource textId, and the time is date formatted with the
     * shared formatter.
     */
    public ImsMapMarker createDateMarker(Context context, ImsMap map, TripEventType type, Date date,
                                         @NonNull ImsLatLng location, @StringRes int textId) {
        Severity severity = Severity.HIGH;
        return createMarker(map, type, mTimeFormatter.format(date), location,
                getMarkerDrawable(context, type, severity), context.getString(textId), null, "");
    }

    public ImsMapMarker createEventMarker(Context context, ImsMap map, TripEventType type,
                                          @NonNull TripScore.Event event) {

        Severity severity;

        // The event maps itself onto one of these three values.
        severity = event.getSeverityMarker(new Severity[]{Severity.LOW, Severity.NORMAL, Severity.HIGH});

        String supportingText = "";

        AppConfig config = AppConfig.getInstance(context);

        boolean isSpeedEventDetailsVisible = config.showSpeedEventDetailsOnMap();

        LengthUnits units = config.getUnits();
        // When enabled, supportingText becomes the event speed line, a newline, then the
        // speed-limit line; createMarker shows it only on PSL markers.
        if (isSpeedEventDetailsVisible) {
            String speedLimitStr = TripMarkerBuilder.getSpeedText(context, event, units);

            supportingText = speedLimitStr + "\n" + getSpeedLimitText(context, event, units);
        }

        ImsMapMarker marker = createMarker(map, type,
                mTimeFormatter.format(event.getDate()),
                event.getEventLatLng(type), getMarkerDrawable(context, type, severity),
                getMarkerText(context, event, units, type, severity),
                getSeverityLabel(context, severity), supportingText);

        // For events carrying a leveled alert, the alert icon resource is used as a layer list
        // whose first layer is swapped for the marker's own image, so the remaining layers draw
        // over it. The cast needs that resource to inflate as a LayerDrawable; otherwise it throws
        // ClassCastException.
        if (event.leveledAlert != null) {
            Drawable alertIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_map_acceleration_alert, null);
            LayerDrawable layerDrawable = (LayerDrawable) alertIcon;
            layerDrawable.setDrawable(0, marker.getDrawable());
            marker.setDrawable(layerDrawable.getCurrent());
        }

        return marker;
    }

    /**
     * The limit is passed to fromKilometres as a kilometre value, and the int cast truncates the
     * result, so 80.9 in the target unit shows as 80.
     */
    static String getSpeedLimitText(Context context, TripScore.Event event, LengthUnits units) {
        return context.getString(R.string.speed_limit_n, (int) (units.fromKilometres(event.getSpeedLimit())),
                units.getPerHourDisplayName(context));
    }

    /**
     * Same conversion and truncation as getSpeedLimitText, applied to the event's recorded speed.
     */
    static String getSpeedText(Context context, TripScore.Event event, LengthUnits units) {
        return context.getString(R.string.speeding_max_n_kmh, (int) (units.fromKilometres(event.getSpeed())),
                units.getPerHourDisplayName(context));
    }

    static String getUnimplementedText(Context context, LengthUnits units, TripEventType eventType) {
        return "Not implemented";
    }

    /**
     * Returns null for types without a case, such as the trip start and end types, so those
     * markers get no description.
     */
    protected static String getMarkerText(Context context, TripScore.Event event, LengthUnits units, TripEventType type, Severity severity) {

        switch (type) {
            case ACCELERATION:
                return getResourceText(context, severity, R.string.harsh_acceleration);
            case BRAKING:
                return getResourceText(context, severity, R.string.harsh_braking);
            case CORNERING:
                return getResourceText(context, severity, R.string.harsh_cornering);
            // At 60 seconds or more, the minute count is rounded to the nearest whole number: 90 s
            // gives 2 (1.5 rounds up) and 150 s gives 3.
            case SPEED: {
                // Use the shorter text when the duration is under a minute
                final String time = event.getDuration() < 60 ?
                        context.getString(R.string.speeding_max_less_min) :
                        context.getString(R.string.speed_max_min, Math.round(event.getDuration() / 60f));

                // The overspeed threshold comes from an integer resource in kilometres per hour
                // and is converted to the user's unit before formatting.
                final String overSpeed = context.getString(R.string.overspeed,
                        (int) (units.fromKilometres(context.getResources().getInteger(R.integer.overspeed_limit_km))),
                        units.getPerHourDisplayName(context),
                        time);

                // Produces two lines: the overspeed text, then the maximum-speed line from
                // getSpeedText.
                return overSpeed + "\n" + getSpeedText(context, event, units);
            }
            case PSL: {
                return context.getString(R.string.speeding_for_time, getDurationText(context, event));
            }
            case DDR:
                return context.getString(R.string.distracted_for_time, getDurationText(context, event));
            default:
                return null;
        }
    }

    /**
     * Splits a duration in whole seconds into minutes and a remainder. For example, 125 gives 2
     * and 5, producing the minutes plural, the speeding_and string and the seconds plural joined
     * by spaces. A duration of 45 gives 0 and 45, so only the seconds plural is returned.
     */
    private static String getDurationText(Context context, TripScore.Event event) {
        long min = event.getDuration() / 60L;
        long sec = event.getDuration() % 60L;
        String secText = context.getResources().getQuantityString(R.plurals.secs, (int) sec, sec);
        if (min > 0L) {
            String minText = context.getResources().getQuantityString(R.plurals.mins, (int) min, Long.valueOf(min));
            return minText + ' ' + context.getString(R.string.speeding_and) + ' ' + secText;
        } else
            return secText;
    }

    private static String getResourceText(Context context, Severity severity, int resId) {
        return context.getString(resId);
    }

    /**
     * Checks the cache first, and on a miss builds the image once per type and severity. A nonzero
     * icon resource yields either a 0.7-scaled trip start or end icon, or an icon that carries the
     * badge only when severity is HIGH. A zero resource falls back to a severity-sized pin tinted
     * in the event colour.
     */
    protected Drawable getMarkerDrawable(Context context, TripEventType type,
                                         Severity severity) {
        Drawable drawable = mDrawableCache.getDrawable(type, severity);
        if (drawable == null) {
            int iconResId = getIconResId(context, type);
            if (iconResId != 0) {
                if (type == TripEventType.TRIP_START || type == TripEventType.TRIP_END) {
                    drawable = createScaledDrawable(context, iconResId, 0.7f);
                } else {
                    drawable = createSeverityDrawable(context, iconResId, severity == Severity.HIGH);
                }
            } else {
                drawable = createTintedDrawable(context, type, severity);
            }
            drawable = mDrawableCache.addDrawable(type, severity, drawable);
        }

        return drawable;
    }

    /**
     * Resolves the drawable named by getIconName; getMarkerDrawable treats a result of 0 as having
     * no icon.
     */
    public static int getIconResId(Context context, TripEventType type) {
        return ViewUtility.getDrawableResId(context, getIconName(type));
    }

    /**
     * The four trip start and end types get a fixed image regardless of severity; every other type
     * gets a pin sized by severity, from small for LOW to large for HIGH.
     */
    private static int getMarkerResId(TripEventType type, Severity severity) {

        switch (type) {
            case TRIP_END:
            case TRIP_START:
                return R.drawable.black_pin_a;
            case TRIP_START_CIRCLE:
                return R.drawable.icon_map_start;
            case TRIP_END_CIRCLE:
                return R.drawable.icon_map_finish;
        }

        switch (severity) {
            case LOW:
                return R.drawable.event_small_map_pin;
            case NORMAL:
                return R.drawable.event_medium_map_pin;
            case HIGH:
                return R.drawable.event_large_map_pin;
            default:
                return 0;
        }
    }

    /**
     * Types without a case here return null, including TRIP_START, TRIP_END and the cornering and
     * braking alert types.
     */
    private static String getIconName(TripEventType type) {
        switch (type) {
            case PSL:
            case SPEED:
                return "icon_map_speed";
            case ACCELERATION:
                return "icon_map_acceleration";
            case TRIP_START_CIRCLE:
                return "icon_map_start";
            case TRIP_END_CIRCLE:
                return "icon_map_finish";
            case BRAKING:
                return "icon_map_braking";
            case CORNERING:
                return "icon_map_cornering";
            case DDR:
                return "icon_map_distracted";
            case ALERT_ACCELERATION:
                return "icon_map_acceleration_alert";
            default:
                return null;
        }
    }

    /**
     * Same lookup as getIconResId, but for the rounded icon variants.
     */
    public static int getRoundIconResId(Context context, TripEventType type) {
        return ViewUtility.getDrawableResId(context, getRoundIconName(type));
    }

    private static String getRoundIconName(TripEventType type) {
        switch (type) {
            case PSL:
            case SPEED:
                return "icon_map_speed_rounded";
            case ACCELERATION:
                return "icon_map_acceleration_rounded";
            case BRAKING:
                return "icon_map_braking_rounded";
            case CORNERING:
                return "icon_map_cornering_rounded";
            case ALERT_ACCELERATION:
            case ALERT_CORNERING:
            case ALERT_BRAKING:
            default:
                return null;
        }
    }

    /**
     * Maps LOW, NORMAL and HIGH to levels 1, 2 and 3 for TripScore.getSeverityString; any other
     * value also gets 3.
     */
    private static String getSeverityLabel(Context context, Severity severity) {
        switch (severity) {
            case LOW:
                return TripScore.getSeverityString(context, 1);
            case NORMAL:
                return TripScore.getSeverityString(context, 2);
            default:
                return TripScore.getSeverityString(context, 3);
        }
    }

    /**
     * A return of 0 means no colour, which createTintedDrawable turns into a filter that leaves
     * pixels unchanged.
     */
    private static int getEventColorResId(Context context, TripEventType type) {
        switch (type) {
            case PSL:
            case SPEED:
                return R.color.speeding;
            case ACCELERATION:
                return R.color.acceleration;
            case BRAKING:
                return R.color.braking;
            case CORNERING:
                return R.color.cornering;
            case DDR:
                return R.color.distracted_driving;
            case ALERT_ACCELERATION:
            case ALERT_CORNERING:
            case ALERT_BRAKING:
            default:
                return 0;
        }
    }

    private static Drawable createTintedDrawable(Context context, TripEventType type, Severity severity) {

        final int eventColorResId = getEventColorResId(context, type);
        final int eventColor = eventColorResId != 0 ? context.getResources().getColor(eventColorResId) : 0;

        Paint paint = new Paint();
        // Per channel, the result is v times (255 minus c) over 255, plus c, which pulls the pin
        // toward the event colour. A black channel (v 0) becomes c, and a white one (v 255) stays
        // 255. When eventColor is 0, the multiplier is all ones and the add is zero, so the pin
        // keeps its own colours.
        ColorFilter filter = new LightingColorFilter(0xFFFFFFFF - eventColor, eventColor);
        paint.setColorFilter(filter);

        final int markerResId = getMarkerResId(type, severity);
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), markerResId);
        // The filter is applied while drawing into a new bitmap of the same size and config, so
        // the returned drawable holds already tinted pixels.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, 0, 0, paint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Returns null when resId is 0. Otherwise the bitmap is twice the scaled height, with the
     * image in the top half and the bottom half left transparent. For example, a 100x80 source at
     * 0.7 becomes a 70x56 image inside a 70x112 bitmap.
     */
    private static Drawable createScaledDrawable(Context context, int resId, float scale) {

        if (resId != 0) {
            Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);

            int destW = Math.round(source.getWidth() * scale);
            int destH = Math.round(source.getHeight() * scale);

            Bitmap bitmap = Bitmap.createBitmap(destW, destH * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Rect rsource = new Rect(0, 0, destW, destH);

            canvas.drawBitmap(source, null, rsource, null);

            return new BitmapDrawable(context.getResources(), bitmap);
        }

        return null;
    }

    /**
     * The margin is a tenth of the scaled size. At scale 1, a 100x80 source gives margins of 10
     * and 8 and a 120x176 bitmap; the source is drawn unscaled at 10,8 to 110,88. The badge is
     * drawn at the top-left corner at its own size, overlapping the margin.
     */
    private static Drawable createHighSeverityDrawable(Context context, int resId, float scale) {

        if (resId != 0) {

            Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);

            int smallEventWidth = Math.round(source.getWidth() * scale * 0.1f);
            int smallEventHeigh = Math.round(source.getHeight() * scale * 0.1f);

            Bitmap bitmap = Bitmap.createBitmap(Math.round(source.getWidth()) + smallEventWidth * 2, (Math.round(source.getHeight()) + smallEventHeigh) * 2,
                    Bitmap.Config.ARGB_8888);

            Bitmap highSeverityIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_hight_severity_marker);

            Canvas canvas = new Canvas(bitmap);

            Rect rsource = new Rect(smallEventWidth, smallEventHeigh, source.getWidth() + smallEventWidth, source.getHeight() + smallEventHeigh);

            canvas.drawBitmap(source, null, rsource, null);

            Rect highSeverityRect = new Rect(0, 0, highSeverityIcon.getWidth(), highSeverityIcon.getHeight());

            canvas.drawBitmap(highSeverityIcon, null, highSeverityRect, null);

            return new BitmapDrawable(context.getResources(), bitmap);
        }

        return null;
    }

    /**
     * Only high severity adds the badge; other severities get the plain icon at full size in a
     * double-height bitmap.
     */
    private static Drawable createSeverityDrawable(Context context, int resId, boolean highSeverity) {
        if (highSeverity) {
            return createHighSeverityDrawable(context, resId, 1f);
        }
        return createScaledDrawable(context, resId, 1f);
    }

    /**
     * When the configured time format is enabled, the pattern comes from the time_format resource
     * and the zone from Automobiles.getTimeZone, and the method returns early. Otherwise the
     * default-locale short pattern is used, rewritten into a 24-hour form when the device uses
     * 24-hour time.
     */
    public void setDateFormat(Context context) {

        if (AppConfig.getInstance(context).isRefactorTimeFormatEnable()) {
            mTimeFormatter = new SimpleDateFormat(context.getString(R.string.time_format));
            mTimeFormatter.setTimeZone(TimeZone.getTimeZone(Automobiles.getTimeZone(context)));

            return;
        }

        boolean is24h = android.text.format.DateFormat.is24HourFormat(context);

        if (!is24h && Locale.getDefault().getLanguage() == "de") {
            is24h = true;
        }

        mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        if (is24h) {
            // don't use 12 hour format clock. Strip pm/am and if necessary replace 12-hour clock with 24-hour clock.
            String pattern = ((SimpleDateFormat) mTimeFormatter).toPattern(); // e.g. "h:mm a"

            if (pattern != null) {
                if (pattern.contains("a")) {
                    pattern = pattern.replace("a", "");
                }
                pattern = pattern.trim();
                // Every h is replaced, so a pattern such as hh:mm becomes HH:mm.
                pattern = pattern.replace("h", "H");
            }
            mTimeFormatter = new SimpleDateFormat(pattern, Locale.getDefault()); // e.g. "H:mm"
        }
        // Reached only in the default-locale branch; the early return above sets its own zone.
        mTimeFormatter.setTimeZone(TimeZone.getTimeZone(Automobiles.getTimeZone(context)));
    }

    /**
     * Changes only the current formatter. A later setDateFormat builds a new formatter and resets
     * the zone to Automobiles.getTimeZone, so this must be called afterwards to keep an override.
     */
    public void setTimeZone(TimeZone tz) {
        mTimeFormatter.setTimeZone(tz);
    }
}
