package com.melriro.telematics.dashboard.getStart

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Data class representing the content of a "Get Start" section.
 *
 * This class holds all the necessary information to display a "Get Start" item,
 * including titles, images, resources, and state information.
 *
 * @property title The main title of the "Get Start" section.
 * @property detailsTitle The title displayed in the details view of the "Get Start" section.
 * @property detailsBody The body text displayed in the details view of the "Get Start" section.
 * @property imageURL The resource ID for the main image of the "Get Start" section.
 * @property detailsImage The resource ID for the image displayed in the details view.
 * @property icon The resource ID for the icon associated with the "Get Start" section.
 * @property isSelected Boolean indicating whether this "Get Start" item is currently selected.
 * @property isAvailable Boolean indicating whether this "Get Start" item is available for
 * interaction.
 * @property buttonTitle The title of the button associated with this "Get Start" item, if any.
 * @property destinationId The ID of the destination screen when the "Get Start" item is clicked.
 * @property trackId Nullable String containing the track ID.
 * @property showVehicle Flag indicating whether to show vehicle information. Defaults to false.
 * @property secondScreen Optional nested [GetStartContent] for a secondary level of information.
 * @property buttonYes Optional text for a "Yes" button.
 * @property buttonNo Optional text for a "No" button.
 *
 * @see [Parcelize] For details on Android Parcelable implementation.
 * @see [Keep] For more information on the Keep annotation in Kotlin.
 */

@Keep
@Parcelize
data class GetStartContent(
    val title: String,
    val detailsTitle: String,
    val detailsBody: String,
    val imageURL: Int,
    val detailsImage: Int,
    val icon: Int,
    val isSelected: Boolean,
    val isAvailable: Boolean,
    val buttonTitle: String?,
    val destinationId: Int,
    val trackId: String?,
    val showVehicle: Boolean = false,
    val secondScreen: GetStartContent? = null,
    val buttonYes: String? = null,
    val buttonNo: String? = null
) : Parcelable
