package com.norsatia.mobile.location;

/******************************************************************************/

/**
 * <p>
 * Accuracy reported with updates to location value.
 * </p>
 */
public enum ImsLocationMode
{
/**
 * No location accuracy required by the caller.
 */
NONE,

/**
 * Optional location accuracy requested by the caller.
 */
OPTIONAL,

/**
 * Rough location accuracy required by the caller.
 */
ROUGH,

/**
 * Fine location accuracy required by the caller.
 */
FINE,

/**
 * Update location over time.
 */
UPDATE,
}
/******************************************************************************/
