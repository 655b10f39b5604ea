/*
 * Reverse-geocodes a coordinate with the Mapbox Search SDK and reports the outcome to an
 * ImsGeocodeListener through a callback. findLocation builds a geocoding search engine and asks
 * for at most one German-language result at the point. On success it wraps the results in a
 * MapboxGeoAddress inside an ImsGeoData tagged MAPBOX. Empty results and errors both report null.
 * MapboxGeoAddress fills the inherited address parts from each result according to that result's
 * first type.
 */
package com.melriro.location

import android.content.Context
import com.melriro.utility.log.Log
import com.mapbox.geojson.Point
import com.mapbox.search.ApiType
import com.mapbox.search.ReverseGeoOptions
import com.mapbox.search.ResponseInfo
import com.mapbox.search.SearchCallback
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchEngineSettings
import com.mapbox.search.common.IsoLanguageCode
import com.mapbox.search.result.SearchAddress
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchResultType

class MapboxGeocoder: ImsGeocoder {
    override fun findLocation(context: Context, latLng: ImsLatLng, geocodeListener: ImsGeocoder.ImsGeocodeListener) {

        // A new engine is created on every call, and nothing is kept between lookups.
        val offlineSearchEngine = SearchEngine.createSearchEngine(
            ApiType.GEOCODING,
            SearchEngineSettings()
        )

        // Point.fromLngLat takes longitude first and latitude second.
        val options = ReverseGeoOptions(
            center = Point.fromLngLat(latLng.longitude, latLng.latitude),
            languages = listOf(IsoLanguageCode.GERMAN),
            limit = 1
        )

        offlineSearchEngine.search(
            options,
            object : SearchCallback {
                override fun onResults(results: List<SearchResult>, responseInfo: ResponseInfo) {
                    if (results.isNotEmpty()) {
                        geocodeListener.onGeocodeUpdate(ImsGeoData(ImsGeoData.Source.MAPBOX, latLng, listOf(
                            MapboxGeoAddress(latLng, results)
                        )))
                    } else {
                        Log.e(TAG, "findLocation: No result found")
                        // The listener must handle a null update, which onError also sends.
                        geocodeListener.onGeocodeUpdate(null)
                    }
                }

                override fun onError(e: Exception) {
                    Log.e(TAG, "findLocation error " + e)
                    geocodeListener.onGeocodeUpdate(null)
                }
            }
        )

    }

    companion object {
        private const val TAG = "MapboxGeocoder"
    }

    inner class MapboxGeoAddress(location: ImsLatLng, results: List<SearchResult>)
        : ImsGeoAddress(null, location) {
        init{
            // Results are applied in order, so a later result overwrites any part that an earlier
            // one set.
            results.forEach { applyResult(it) }
        }
        
        private fun applyResult(result: SearchResult) {
            // Only the first listed type decides which parts are written, and a result with no
            // types changes nothing.
            val resultType = result.types.firstOrNull()
            val resultAddress = result.address
            when (resultType) {
                SearchResultType.ADDRESS -> {
                    parts[Part.STREET_NUMBER] = resultAddress?.houseNumber
                    // Each missing address field falls back to the result's name, except the house
                    // number, which may stay null.
                    parts[Part.STREET_NAME] = resultAddress?.street ?: result.name
                    parts[Part.COMBINED] = resultAddress?.formattedAddress(SearchAddress.FormatStyle.Full) ?: result.name
                    parts[Part.REGION] = resultAddress?.region ?: result.name
                    parts[Part.POSTAL_CODE] = resultAddress?.postcode ?: result.name
                    // The city comes from place if present, then locality, then the result's name.
                    parts[Part.CITY] = resultAddress?.place ?: resultAddress?.locality ?: result.name
                    parts[Part.COUNTRY] = resultAddress?.country ?: result.name
                }
                SearchResultType.POSTCODE -> parts[Part.POSTAL_CODE] = resultAddress?.postcode ?: result.name
                SearchResultType.PLACE, SearchResultType.LOCALITY -> parts[Part.CITY] = resultAddress?.place ?: resultAddress?.locality ?: result.name
                SearchResultType.REGION -> parts[Part.REGION] = resultAddress?.region ?: result.name
                SearchResultType.COUNTRY -> parts[Part.COUNTRY] = resultAddress?.country ?: result.name
                else -> {return}
            }
        }
    }

}
