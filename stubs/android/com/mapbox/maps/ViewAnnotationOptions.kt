// Stand-in for the Mapbox Maps SDK view annotation options (library not served here): where a
// view added over the map is pinned (a geometry, and how the view is anchored and shifted there).
package com.mapbox.maps

import com.mapbox.geojson.Geometry

enum class ViewAnnotationAnchor { BOTTOM }

class ViewAnnotationAnchorConfig private constructor(
    val anchor: ViewAnnotationAnchor?,
    val offsetX: Double,
    val offsetY: Double
) {
    class Builder {
        private var anchor: ViewAnnotationAnchor? = null
        private var offsetX = 0.0
        private var offsetY = 0.0

        fun anchor(anchor: ViewAnnotationAnchor): Builder = apply { this.anchor = anchor }
        fun offsetX(offsetX: Double): Builder = apply { this.offsetX = offsetX }
        fun offsetY(offsetY: Double): Builder = apply { this.offsetY = offsetY }
        fun build() = ViewAnnotationAnchorConfig(anchor, offsetX, offsetY)
    }
}

class ViewAnnotationOptions private constructor(
    val geometry: Geometry?,
    val variableAnchors: List<ViewAnnotationAnchorConfig>?,
    val allowOverlap: Boolean?,
    val ignoreCameraPadding: Boolean?,
    val allowOverlapWithPuck: Boolean?
) {
    class Builder {
        internal var geometry: Geometry? = null
        internal var variableAnchors: List<ViewAnnotationAnchorConfig>? = null
        private var allowOverlap: Boolean? = null
        private var ignoreCameraPadding: Boolean? = null
        private var allowOverlapWithPuck: Boolean? = null

        fun variableAnchors(variableAnchors: List<ViewAnnotationAnchorConfig>?): Builder =
            apply { this.variableAnchors = variableAnchors }

        fun allowOverlap(allowOverlap: Boolean): Builder = apply { this.allowOverlap = allowOverlap }
        fun ignoreCameraPadding(ignore: Boolean): Builder = apply { this.ignoreCameraPadding = ignore }
        fun allowOverlapWithPuck(allow: Boolean): Builder = apply { this.allowOverlapWithPuck = allow }

        fun build() = ViewAnnotationOptions(geometry, variableAnchors, allowOverlap, ignoreCameraPadding, allowOverlapWithPuck)
    }
}
