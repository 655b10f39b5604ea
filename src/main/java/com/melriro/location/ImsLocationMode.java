package com.melriro.location;

/**
 * Listed from no location request up to a forced re-ask of an already granted permission.
 */
public enum ImsLocationMode {
    /** Location not required, no location request */
    NONE,

    /** Request location if app can work without it, however, not required (AKA when-in-use) */
    OPTIONAL,

    /** Require rough location (AKA coarse) in order for the app to work. */
    ROUGH,

    /** Require detailed location for app to work (AKA fine) */
    FINE,

    /** Re-ask permission even if already granted */
    UPDATE
}
