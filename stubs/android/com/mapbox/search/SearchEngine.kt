// Stand-in for Mapbox Search (library not served here). Reverse geocoding needs place data that
// would outgrow all its callers, so the engine answers from the coordinates it is given: one
// ADDRESS result whose name and street are the coordinates themselves ("lat, lon"). Results are
// delivered on the main thread, after the call returns.
package com.mapbox.search

import android.os.Handler
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.search.common.IsoLanguageCode
import com.mapbox.search.result.SearchAddress
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchResultType
import java.util.Locale

enum class ApiType { GEOCODING }

class SearchEngineSettings

class ReverseGeoOptions(
    val center: Point,
    val languages: List<IsoLanguageCode>? = null,
    val limit: Int? = null
)

/** What a search request was. */
class ResponseInfo internal constructor(val requestOptions: ReverseGeoOptions)

interface SearchCallback {
    fun onResults(results: List<SearchResult>, responseInfo: ResponseInfo)
    fun onError(e: Exception)
}

class SearchEngine private constructor(val apiType: ApiType, val settings: SearchEngineSettings) {

    fun search(options: ReverseGeoOptions, callback: SearchCallback) {
        val limit = options.limit
        val results = if (limit != null && limit <= 0) emptyList() else listOf(resultFor(options.center))
        Handler(Looper.getMainLooper()).post { callback.onResults(results, ResponseInfo(options)) }
    }

    private fun resultFor(center: Point): SearchResult {
        val text = String.format(Locale.ROOT, "%.5f, %.5f", center.latitude(), center.longitude())
        return SearchResult(text, center, listOf(SearchResultType.ADDRESS), SearchAddress(street = text))
    }

    companion object {
        fun createSearchEngine(apiType: ApiType, settings: SearchEngineSettings): SearchEngine =
            SearchEngine(apiType, settings)
    }
}
