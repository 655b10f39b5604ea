// Stand-in for the Mapbox Maps SDK MapInitOptions (library not served here): the start camera of a
// MapView. textureView is kept; the stand-in view draws on its own canvas either way.
package com.mapbox.maps

import android.content.Context

class MapInitOptions(
    val context: Context,
    val cameraOptions: CameraOptions? = null,
    val textureView: Boolean = false
)
