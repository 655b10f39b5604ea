package com.norsatia.mobile.location;

import android.location.Location;

import androidx.annotation.Nullable;

/******************************************************************************/

/**
 * <p>
 * Location listener used to handle updates to current location.
 * </p>
 */
public interface ImsLocationListener
{
////////////////////////////////////////////////////////////////////////////////
// abstract methods
////////////////////////////////////////////////////////////////////////////////

/**
 * Handle updated location.
 *
 * @param location Current Location or null.
 */
public void onLocationUpdate( @Nullable Location location );
}
/******************************************************************************/
