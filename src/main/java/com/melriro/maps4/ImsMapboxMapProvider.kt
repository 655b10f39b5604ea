/*
 * Plugs Mapbox into ImsMapManager: autoInitialize sets the Mapbox access token from a string
 * resource, registers this provider with the shared manager and installs a Mapbox geocoder, after
 * which the manager's createMap calls reach createMap here to build a classic or light map.
 */
package com.melriro.maps4

import android.content.Context
import com.melriro.location.ImsLocationManager
import com.melriro.location.MapboxGeocoder
import com.melriro.maps.mapbox.lib.R
import com.mapbox.common.MapboxOptions

/**
 * Ims mapbox map provider.
 *
 * @constructor Create empty Ims mapbox map provider
 */
@Suppress("unused")
class ImsMapboxMapProvider : ImsMapManager.ImsMapProvider {

    override val type: String
        get() = ImsMapManager.MAPBOX


    /**
     * Auto initialize.
     *
     * @param context
     */
    override fun autoInitialize(context: Context) {
        val token = context.getString(R.string.map_box_api_key)
        // The token is set before registering, so any map the manager builds through this provider
        // already has it.
        MapboxOptions.accessToken = token

        ImsMapManager.getInstance().addMapProvider(this)
        ImsLocationManager.getInstance().setGeocoder(MapboxGeocoder())
    }

    /**
     * Create map.
     *
     * @param mapSubType
     * @return
     */
    override fun createMap(mapSubType: ImsMapManager.MapSubType): ImsMap = when (mapSubType) {
        ImsMapManager.MapSubType.SUB_TYPE_MAPBOX_CLASSIC -> ImsMapboxMap()
        ImsMapManager.MapSubType.SUB_TYPE_MAPBOX_LIGHT -> MapboxMapLight()
    }
}
