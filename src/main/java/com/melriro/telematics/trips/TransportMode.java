/*
 * Converts trip transport modes, trip purposes and driver/passenger roles between enum constants,
 * the upper-case strings held in each constant's value, and the labels read from Android string
 * resources for the current locale. The FromString methods parse the stored strings. The
 * FromLocalizedString methods parse labels shown to the user, and the getLocalized methods produce
 * those labels. A label picked in the UI can therefore be turned back into a constant and sent by
 * its toString value.
 */
package com.melriro.telematics.trips;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.telematics.R;

import java.util.List;

public class TransportMode {

    /**
     * A constant's value differs from its name for PASSENGER (CAR_PASSENGER) and PUBLIC_TRANSIT
     * (PUBLIC_TRANSPORTATION); toString returns the value, so that is the string callers send as
     * the mode.
     */
    public enum Mode {
        DRIVER(    "DRIVER"),
        PASSENGER( "CAR_PASSENGER"),
        TRAIN(     "TRAIN"),
        BUS(       "BUS"),
        AIRPLANE(  "AIRPLANE"),
        TAXI(      "TAXI"),
        MOTORCYCLE("MOTORCYCLE"),
        BOAT(      "BOAT"),
        WALKING(   "WALKING"),
        BIKING(    "BIKING"),
        OTHER(     "OTHER"),
        PUBLIC_TRANSIT("PUBLIC_TRANSPORTATION");

        private String value;

        Mode(String p_value) {
            value = p_value;
        }

        /**
         * Matches case-insensitively against toString, not the constant name: "car_passenger"
         * gives PASSENGER, while "PASSENGER" matches nothing and falls back to OTHER. Unknown
         * input never yields null, but p_string must not be null because equalsIgnoreCase is
         * called on it.
         */
        @NonNull
        public static Mode modeFromString(String p_string) {
            for(Mode m : values()) {
                if(p_string.equalsIgnoreCase(m.toString())) {
                    return m;
                }
            }
            return OTHER;
        }

        /**
         * Reverses getLocalizedMode. It returns null for null input, for any unrecognised label
         * and for the "my vehicle" label, which can stand for driver or passenger and so resolves
         * to no single mode.
         */
        @Nullable
        public static Mode modeFromLocalizedString(@NonNull Context p_context, String p_string) {
            if(p_string == null) {
                return null;
            }
            // Checked before the other labels so the combined label never resolves to a mode;
            // callers can use isMyVehicle to tell this null apart from an unknown label.
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.my_vehicle))) {
                return null;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.driver))) {
                return DRIVER;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.passenger))) {
                return PASSENGER;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.train))) {
                return TRAIN;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.bus))) {
                return BUS;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.airplane))) {
                return AIRPLANE;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.taxi))) {
                return TAXI;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.motorcycle))) {
                return MOTORCYCLE;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.boat))) {
                return BOAT;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.walking))) {
                return WALKING;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.biking))) {
                return BIKING;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.other))) {
                return OTHER;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.public_transit))) {
                return PUBLIC_TRANSIT;
            }
            return null;
        }

        /**
         * Returns an empty string without a context instead of null. Because DRIVER and PASSENGER
         * can both come back as the "my vehicle" label, passing that label to
         * modeFromLocalizedString gives null rather than the original mode.
         */
        public String getLocalizedMode(@Nullable Context p_context, @Nullable List<String> p_vehicles) {
            if(p_context == null) {
                return "";
            }
            String myDriver = p_context.getString(R.string.driver);
            String myPassenger = p_context.getString(R.string.passenger);
            String myVehicle = p_context.getString(R.string.my_vehicle);

            // Driver and passenger both show as "my vehicle" when that entry is offered
            if(p_vehicles != null && p_vehicles.contains(myVehicle)) {
                myDriver = myVehicle;
                myPassenger = myVehicle;
            }
            switch(this) {
                case DRIVER:
                    return myDriver;
                case PASSENGER:
                    return myPassenger;
                case TRAIN:
                    return p_context.getString(R.string.train);
                case BUS:
                    return p_context.getString(R.string.bus);
                case AIRPLANE:
                    return p_context.getString(R.string.airplane);
                case TAXI:
                    return p_context.getString(R.string.taxi);
                case MOTORCYCLE:
                    return p_context.getString(R.string.motorcycle);
                case BOAT:
                    return p_context.getString(R.string.boat);
                case WALKING:
                    return p_context.getString(R.string.walking);
                case BIKING:
                    return p_context.getString(R.string.biking);
                case OTHER:
                    return p_context.getString(R.string.other);
                case PUBLIC_TRANSIT:
                    return p_context.getString(R.string.public_transit);
            }
            return null;
        }

        /**
         * True only for a non-null string equal, ignoring case, to the "my vehicle" label, the one
         * label modeFromLocalizedString maps to null on purpose.
         */
        public static boolean isMyVehicle(@NonNull Context p_context, String p_string) {
            return p_string != null && p_string.equalsIgnoreCase(p_context.getString(R.string.my_vehicle));
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum Reason {
        UNKNOWN("UNKNOWN"),
        DEFAULT("DEFAULT"),
        USER("USER");

        private String value;

        Reason(String p_value) {
            value = p_value;
        }
    }

    public enum Purpose {
        BUSINESS("BUSINESS"),
        PERSONAL("PERSONAL");

        private String value;

        Purpose(String p_value) {
            value = p_value;
        }

        /**
         * Unlike modeFromString, returns null when nothing matches instead of a fallback; p_string
         * must not be null.
         */
        public static Purpose purposeFromString(String p_string) {
            for(Purpose p : values()) {
                if(p_string.equalsIgnoreCase(p.toString())) {
                    return p;
                }
            }
            return null;
        }

        /**
         * Has no null check, so p_string must be non-null; an unrecognised label gives null.
         */
        public static Purpose purposeFromLocalizedString(@NonNull Context p_context, String p_string) {
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.business))) {
                return BUSINESS;
            }
            if(p_string.equalsIgnoreCase(p_context.getString(R.string.personal))) {
                return PERSONAL;
            }
            return null;
        }

        public String getLocalizedPurpose(@NonNull Context p_context) {
            switch(this) {
                case BUSINESS:
                    return p_context.getString(R.string.business);
                case PERSONAL:
                    return p_context.getString(R.string.personal);
            }
            return null;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Uses the same strings as the matching Mode constants, so Role.PASSENGER and Mode.PASSENGER
     * both print CAR_PASSENGER and either parser accepts the other's output.
     */
    public enum Role {
        DRIVER("DRIVER"),
        PASSENGER("CAR_PASSENGER");

        private String value;

        Role(String p_value) {
            value = p_value;
        }

        public static Role roleFromString(String p_string) {
            for(Role r : values()) {
                if(p_string.equalsIgnoreCase(r.toString())) {
                    return r;
                }
            }
            return null;
        }

        /**
         * Null-safe, unlike purposeFromLocalizedString. The "my vehicle" label is not recognised
         * here and gives null.
         */
        public static Role roleFromLocalizedString(@NonNull Context p_context, String p_string) {
            if(p_string != null) {
                if(p_string.equalsIgnoreCase(p_context.getString(R.string.driver))) {
                    return DRIVER;
                }
                if(p_string.equalsIgnoreCase(p_context.getString(R.string.passenger))) {
                    return PASSENGER;
                }
            }
            return null;
        }

        public String getLocalizedRole(@NonNull Context p_context) {
            switch(this) {
                case DRIVER:
                    return p_context.getString(R.string.driver);
                case PASSENGER:
                    return p_context.getString(R.string.passenger);
            }
            return null;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
