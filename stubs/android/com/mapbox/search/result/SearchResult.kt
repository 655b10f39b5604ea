// Stand-in for Mapbox Search results (library not served here): a result's name, coordinate,
// types and address parts.
package com.mapbox.search.result

import com.mapbox.geojson.Point

enum class SearchResultType { ADDRESS, POSTCODE, PLACE, LOCALITY, REGION, COUNTRY }

class SearchResult internal constructor(
    val name: String,
    val coordinate: Point,
    val types: List<SearchResultType>,
    val address: SearchAddress?
)

class SearchAddress internal constructor(
    val houseNumber: String? = null,
    val street: String? = null,
    val postcode: String? = null,
    val locality: String? = null,
    val place: String? = null,
    val region: String? = null,
    val country: String? = null
) {
    enum class FormatStyle { Full }

    /** The parts that are set, joined by ", " (street and house number first); null when none is. */
    fun formattedAddress(style: FormatStyle): String? {
        val streetLine = listOfNotNull(street, houseNumber).joinToString(" ").ifEmpty { null }
        val cityLine = listOfNotNull(postcode, place ?: locality).joinToString(" ").ifEmpty { null }
        return listOfNotNull(streetLine, cityLine, region, country).joinToString(", ").ifEmpty { null }
    }
}
