/*
 * Restyles a loaded Mapbox style in two independent steps. addLanduseLayers adds four fill layers
 * drawn from the "composite" source's "landuse" source layer, each keeping only features whose
 * "class" property equals one value. overrideLayerColors looks up existing layers by id and
 * rewrites their fill or line colour, and for many fill layers their opacity. Neither method
 * touches the layers the other one handles, so they can run in either order. Both need the style
 * to already contain the layer ids they name.
 */
package com.melriro.maps4

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayerAbove
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.fillLayer
import com.mapbox.maps.extension.style.layers.getLayer

/**
 * Holds no state: every call works only on the Style passed in, so the same object can style any
 * number of maps.
 */
object MapboxMapStyler {

    /**
     * Each layer id here is fixed, so a second call on the same Style would add ids that are
     * already present. The style must contain a layer named "landuse" for the placement to work.
     */
    fun addLanduseLayers(style: Style) {
        // Add custom layers
        style.addLayerAbove(
            fillLayer("wood-updated", "composite") {
                // Reads features from the "landuse" source layer of the "composite" vector source,
                // which must exist in the style.
                sourceLayer("landuse")
                // Builds the expression ["==", ["get", "class"], "wood"], so only features whose
                // "class" property is exactly "wood" are drawn. A feature without a "class"
                // property gets null from get, fails the equality and is skipped.
                filter(
                    Expression.eq {
                        get { literal("class") }
                        literal("wood")
                    }
                )
                // Wood, park and national park share this colour. With fillOpacity 0.8, 80% of the
                // colour is drawn and 20% of whatever lies beneath shows through.
                fillColor("#d4e8db")
                fillOpacity(0.8)
            },
            "landuse"
        )
        // Every call passes "landuse" as the layer to sit above, so each new layer goes directly
        // above "landuse" and below the layers added before it. The final order from bottom to top
        // is landuse, pitch, national-park, park, wood.
        style.addLayerAbove(
            fillLayer("park-updated", "composite") {
                sourceLayer("landuse")
                filter(
                    Expression.eq {
                        get { literal("class") }
                        literal("park")
                    }
                )
                fillColor("#d4e8db")
                fillOpacity(0.8)
            },
            "landuse"
        )
        // Matches the underscore form "national_park" as the class value, while the layer id uses
        // hyphens. The two strings are unrelated, and only the filter value has to match the data.
        style.addLayerAbove(
            fillLayer("national-park-updated", "composite") {
                sourceLayer("landuse")
                filter(
                    Expression.eq {
                        get { literal("class") }
                        literal("national_park")
                    }
                )
                fillColor("#d4e8db")
                fillOpacity(0.8)
            },
            "landuse"
        )
        // Because it is added last, this layer ends up lowest of the four, directly over
        // "landuse". Where its features overlap the others, those layers are drawn on top of it.
        style.addLayerAbove(
            fillLayer("pitch-updated", "composite") {
                sourceLayer("landuse")
                filter(
                    Expression.eq {
                        get { literal("class") }
                        literal("pitch")
                    }
                )
                // This is the only added layer with its own colour. The other three all use
                // "#d4e8db".
                fillColor("#A7D9B8")
                fillOpacity(0.8)
            },
            "landuse"
        )
    }

    /**
     * getLayer returns a nullable Layer, and each "as" cast throws if the id is missing or the
     * layer has another type. A failure stops the method partway, and the changes made before it
     * stay applied. Setters called on a layer taken from the style write straight into that style,
     * so no re-add is needed.
     */
    fun overrideLayerColors(style: Style) {
        // Change colors of existing layers
        val landcoverLayer = style.getLayer("landcover") as FillLayer
        // Only the colour is changed here, so landcover keeps whatever opacity the loaded style
        // gives it.
        landcoverLayer.apply {
            fillColor("#c8e2cf")
        }
        // This is the style's own "national-park" layer, separate from "national-park-updated"
        // added above. Setting opacity to 1.0 makes it fully opaque, whatever value the style had
        // before.
        val nationalParkLayer = style.getLayer("national-park") as FillLayer
        nationalParkLayer.apply {
            fillColor("#b1ddbf")
            fillOpacity(1.0)
        }
        // The water shadow is set to "#c5d4f6", the same value given later to waterway-shadow, so
        // polygon and line shadows match.
        val waterShadowLayer = style.getLayer("water-shadow") as FillLayer
        waterShadowLayer.apply {
            fillColor("#c5d4f6")
            fillOpacity(1.0)
        }
        // Water polygons get "#d5e2f7". The same value is reused for water-depth and the waterway
        // lines below, so all water features draw in one colour.
        val waterLayer = style.getLayer("water") as FillLayer
        waterLayer.apply {
            fillColor("#d5e2f7")
            fillOpacity(1.0)
        }
        val aerowayPolygonLayer = style.getLayer("aeroway-polygon") as FillLayer
        aerowayPolygonLayer.apply {
            fillColor("#eaefff")
            fillOpacity(1.0)
        }
        val buildingLayer = style.getLayer("building") as FillLayer
        buildingLayer.apply {
            fillColor("#f1efed")
            fillOpacity(1.0)
        }
        val buildingUndergroundLayer = style.getLayer("building-underground") as FillLayer
        buildingUndergroundLayer.apply {
            fillColor("#efeffb")
            fillOpacity(1.0)
        }
        val roadPedestrianPolygonFillLayer = style.getLayer("road-pedestrian-polygon-fill") as FillLayer
        roadPedestrianPolygonFillLayer.apply {
            fillColor("#ffffff")
            fillOpacity(1.0)
        }
        val roadPolygonLayer = style.getLayer("road-polygon") as FillLayer
        roadPolygonLayer.apply {
            fillColor("#ffffff")
            fillOpacity(1.0)
        }
        // Like landcover, only the colour is set, so the style keeps control of this layer's
        // opacity.
        val waterDepthLayer = style.getLayer("water-depth") as FillLayer
        waterDepthLayer.apply {
            fillColor("#d5e2f7")
        }
        // From here on, every layer is cast to LineLayer and only lineColor is changed. Line
        // width, opacity and dash settings stay as the style defines them.
        val pitchOutlineLayer = style.getLayer("pitch-outline") as LineLayer
        pitchOutlineLayer.apply {
            lineColor("#c4e6cf")
        }
        // Uses the same value as water-shadow, so line and polygon shadows match.
        val waterwayShadowLayer = style.getLayer("waterway-shadow") as LineLayer
        waterwayShadowLayer.apply {
            lineColor("#c5d4f6")
        }
        val waterwayLayer = style.getLayer("waterway") as LineLayer
        waterwayLayer.apply {
            lineColor("#d5e2f7")
        }
        val aerowayLineLayer = style.getLayer("aeroway-line") as LineLayer
        aerowayLineLayer.apply {
            lineColor("#eaefff")
        }
        // The tunnel layers follow one pattern: "-case" outlines of minor, street,
        // secondary-tertiary and primary roads get "#cdd1d7" or "#eceff4". Major-link and
        // motorway-trunk casings, and the road bodies themselves, get "#ffffff".
        val tunnelMinorCaseLayer = style.getLayer("tunnel-minor-case") as LineLayer
        tunnelMinorCaseLayer.apply {
            lineColor("#cdd1d7")
        }
        val tunnelStreetCaseLayer = style.getLayer("tunnel-street-case") as LineLayer
        tunnelStreetCaseLayer.apply {
            lineColor("#eceff4")
        }
        val tunnelMinorLinkCaseLayer = style.getLayer("tunnel-minor-link-case") as LineLayer
        tunnelMinorLinkCaseLayer.apply {
            lineColor("#cdd1d7")
        }
        val tunnelSecondaryTertiaryCaseLayer = style.getLayer("tunnel-secondary-tertiary-case") as LineLayer
        tunnelSecondaryTertiaryCaseLayer.apply {
            lineColor("#cdd1d7")
        }
        val tunnelPrimaryCaseLayer = style.getLayer("tunnel-primary-case") as LineLayer
        tunnelPrimaryCaseLayer.apply {
            lineColor("#cdd1d7")
        }
        val tunnelMajorLinkCaseLayer = style.getLayer("tunnel-major-link-case") as LineLayer
        tunnelMajorLinkCaseLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelMotorwayTrunkCaseLayer = style.getLayer("tunnel-motorway-trunk-case") as LineLayer
        tunnelMotorwayTrunkCaseLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelPathLayer = style.getLayer("tunnel-path") as LineLayer
        tunnelPathLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelStepsLayer = style.getLayer("tunnel-steps") as LineLayer
        tunnelStepsLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelPedestrianLayer = style.getLayer("tunnel-pedestrian") as LineLayer
        tunnelPedestrianLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelConstructionLayer = style.getLayer("tunnel-construction") as LineLayer
        tunnelConstructionLayer.apply {
            lineColor("#eceff4")
        }
        val tunnelMinorLinkLayer = style.getLayer("tunnel-minor-link") as LineLayer
        tunnelMinorLinkLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelStreetLowLayer = style.getLayer("tunnel-street-low") as LineLayer
        tunnelStreetLowLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelSecondaryTertiaryLayer = style.getLayer("tunnel-secondary-tertiary") as LineLayer
        tunnelSecondaryTertiaryLayer.apply {
            lineColor("#ffffff")
        }
        val tunnelPrimaryLayer = style.getLayer("tunnel-primary") as LineLayer
        tunnelPrimaryLayer.apply {
            lineColor("#ffffff")
        }
        // Path and step background lines get "#e2e5eb" under white path and step lines. The same
        // pairing is repeated for the bridge-path-bg and bridge-steps-bg layers further down.
        val roadPathBgLayer = style.getLayer("road-path-bg") as LineLayer
        roadPathBgLayer.apply {
            lineColor("#e2e5eb")
        }
        val roadStepsBgLayer = style.getLayer("road-steps-bg") as LineLayer
        roadStepsBgLayer.apply {
            lineColor("#e2e5eb")
        }
        val roadPedestrianCaseLayer = style.getLayer("road-pedestrian-case") as LineLayer
        roadPedestrianCaseLayer.apply {
            lineColor("#eceff4")
        }
        val roadPathLayer = style.getLayer("road-path") as LineLayer
        roadPathLayer.apply {
            lineColor("#ffffff")
        }
        val roadStepsLayer = style.getLayer("road-steps") as LineLayer
        roadStepsLayer.apply {
            lineColor("#ffffff")
        }
        val roadPedestrianLayer = style.getLayer("road-pedestrian") as LineLayer
        roadPedestrianLayer.apply {
            lineColor("#ffffff")
        }
        val golfHoleLineLayer = style.getLayer("golf-hole-line") as LineLayer
        golfHoleLineLayer.apply {
            lineColor("#daefe0")
        }
        // Minor, street, minor-link and secondary-tertiary road casings get "#eceff4". The
        // road-primary-case casing uses the same value, but it is set at the very end of the
        // method.
        val roadMinorCaseLayer = style.getLayer("road-minor-case") as LineLayer
        roadMinorCaseLayer.apply {
            lineColor("#eceff4")
        }
        val roadStreetCaseLayer = style.getLayer("road-street-case") as LineLayer
        roadStreetCaseLayer.apply {
            lineColor("#eceff4")
        }
        val roadMinorLinkCaseLayer = style.getLayer("road-minor-link-case") as LineLayer
        roadMinorLinkCaseLayer.apply {
            lineColor("#eceff4")
        }
        val roadSecondaryTertiaryCaseLayer = style.getLayer("road-secondary-tertiary-case") as LineLayer
        roadSecondaryTertiaryCaseLayer.apply {
            lineColor("#eceff4")
        }
        val roadMajorLinkCaseLayer = style.getLayer("road-major-link-case") as LineLayer
        roadMajorLinkCaseLayer.apply {
            lineColor("#ffffff")
        }
        val roadMotorwayTrunkCaseLayer = style.getLayer("road-motorway-trunk-case") as LineLayer
        roadMotorwayTrunkCaseLayer.apply {
            lineColor("#ffffff")
        }
        val roadConstructionLayer = style.getLayer("road-construction") as LineLayer
        roadConstructionLayer.apply {
            lineColor("#ffffff")
        }
        val roadMinorLayer = style.getLayer("road-minor") as LineLayer
        roadMinorLayer.apply {
            lineColor("#ffffff")
        }
        val roadMinorLinkLayer = style.getLayer("road-minor-link") as LineLayer
        roadMinorLinkLayer.apply {
            lineColor("#ffffff")
        }
        val roadStreetLowLayer = style.getLayer("road-street-low") as LineLayer
        roadStreetLowLayer.apply {
            lineColor("#ffffff")
        }
        val roadSecondaryTertiaryLayer = style.getLayer("road-secondary-tertiary") as LineLayer
        roadSecondaryTertiaryLayer.apply {
            lineColor("#ffffff")
        }
        val roadPrimaryLayer = style.getLayer("road-primary") as LineLayer
        roadPrimaryLayer.apply {
            lineColor("#ffffff")
        }
        // The bridge layers mirror the road layers with the same casing and body colours. One
        // difference is that bridge-primary-case is set here, while the road-primary-case
        // counterpart comes last.
        val bridgePathBgLayer = style.getLayer("bridge-path-bg") as LineLayer
        bridgePathBgLayer.apply {
            lineColor("#e2e5eb")
        }
        val bridgeStepsBgLayer = style.getLayer("bridge-steps-bg") as LineLayer
        bridgeStepsBgLayer.apply {
            lineColor("#e2e5eb")
        }
        val bridgePedestrianCaseLayer = style.getLayer("bridge-pedestrian-case") as LineLayer
        bridgePedestrianCaseLayer.apply {
            lineColor("#eceff4")
        }
        val bridgePathLayer = style.getLayer("bridge-path") as LineLayer
        bridgePathLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeStepsLayer = style.getLayer("bridge-steps") as LineLayer
        bridgeStepsLayer.apply {
            lineColor("#ffffff")
        }
        val bridgePedestrianLayer = style.getLayer("bridge-pedestrian") as LineLayer
        bridgePedestrianLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeMinorCaseLayer = style.getLayer("bridge-minor-case") as LineLayer
        bridgeMinorCaseLayer.apply {
            lineColor("#eceff4")
        }
        val bridgeStreetCaseLayer = style.getLayer("bridge-street-case") as LineLayer
        bridgeStreetCaseLayer.apply {
            lineColor("#eceff4")
        }
        val bridgeMinorLinkCaseLayer = style.getLayer("bridge-minor-link-case") as LineLayer
        bridgeMinorLinkCaseLayer.apply {
            lineColor("#eceff4")
        }
        val bridgeSecondaryTertiaryCaseLayer = style.getLayer("bridge-secondary-tertiary-case") as LineLayer
        bridgeSecondaryTertiaryCaseLayer.apply {
            lineColor("#eceff4")
        }
        val bridgePrimaryCaseLayer = style.getLayer("bridge-primary-case") as LineLayer
        bridgePrimaryCaseLayer.apply {
            lineColor("#eceff4")
        }
        val bridgeMajorLinkCaseLayer = style.getLayer("bridge-major-link-case") as LineLayer
        bridgeMajorLinkCaseLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeMotorwayTrunkCaseLayer = style.getLayer("bridge-motorway-trunk-case") as LineLayer
        bridgeMotorwayTrunkCaseLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeConstructionLayer = style.getLayer("bridge-construction") as LineLayer
        bridgeConstructionLayer.apply {
            lineColor("#eceff4")
        }
        val bridgeMinorLayer = style.getLayer("bridge-minor") as LineLayer
        bridgeMinorLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeMinorLinkLayer = style.getLayer("bridge-minor-link") as LineLayer
        bridgeMinorLinkLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeStreetLowLayer = style.getLayer("bridge-street-low") as LineLayer
        bridgeStreetLowLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeSecondaryTertiaryLayer = style.getLayer("bridge-secondary-tertiary") as LineLayer
        bridgeSecondaryTertiaryLayer.apply {
            lineColor("#ffffff")
        }
        val bridgePrimaryLayer = style.getLayer("bridge-primary") as LineLayer
        bridgePrimaryLayer.apply {
            lineColor("#ffffff")
        }
        // The "-2-case" bridge casings are separate layer ids from the earlier bridge casings.
        // Each must exist in the style, or the cast throws before the remaining layers are
        // recoloured.
        val bridgeMajorLink2CaseLayer = style.getLayer("bridge-major-link-2-case") as LineLayer
        bridgeMajorLink2CaseLayer.apply {
            lineColor("#ffffff")
        }
        val bridgeMotorwayTrunk2CaseLayer = style.getLayer("bridge-motorway-trunk-2-case") as LineLayer
        bridgeMotorwayTrunk2CaseLayer.apply {
            lineColor("#ffffff")
        }
        // This is the only line layer given "#829bef". Every other line here gets a white, grey,
        // green or blue value.
        val aerialwayLayer = style.getLayer("aerialway") as LineLayer
        aerialwayLayer.apply {
            lineColor("#829bef")
        }
        // Both boundary background lines are set to white, while the boundary lines above them get
        // "#9f9fe8" for admin-1 and "#8c8cdf" for admin-0.
        val admin1BoundaryBgLayer = style.getLayer("admin-1-boundary-bg") as LineLayer
        admin1BoundaryBgLayer.apply {
            lineColor("#ffffff")
        }
        val admin0BoundaryBgLayer = style.getLayer("admin-0-boundary-bg") as LineLayer
        admin0BoundaryBgLayer.apply {
            lineColor("#ffffff")
        }
        val admin1BoundaryLayer = style.getLayer("admin-1-boundary") as LineLayer
        admin1BoundaryLayer.apply {
            lineColor("#9f9fe8")
        }
        val admin0BoundaryLayer = style.getLayer("admin-0-boundary") as LineLayer
        admin0BoundaryLayer.apply {
            lineColor("#8c8cdf")
        }
        // Disputed admin-0 boundaries share the admin-0 colour, so the two differ only in any dash
        // pattern the style already sets.
        val admin0BoundaryDisputedLayer = style.getLayer("admin-0-boundary-disputed") as LineLayer
        admin0BoundaryDisputedLayer.apply {
            lineColor("#8c8cdf")
        }
        // This is the last lookup. A missing "road-primary-case" layer makes the method throw only
        // after every other layer has already been recoloured.
        val roadPrimaryCaseLayer = style.getLayer("road-primary-case") as LineLayer
        roadPrimaryCaseLayer.apply {
            lineColor("#eceff4")
        }
    }
}
