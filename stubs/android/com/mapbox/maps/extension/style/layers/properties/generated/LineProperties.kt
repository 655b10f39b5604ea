// Stand-in for the Mapbox Maps SDK line cap and join values (library not served here).
package com.mapbox.maps.extension.style.layers.properties.generated

enum class LineCap { ROUND }

enum class LineJoin { ROUND }
