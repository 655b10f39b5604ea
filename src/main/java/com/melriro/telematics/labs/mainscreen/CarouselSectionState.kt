package com.melriro.telematics.labs.mainscreen

import com.melriro.telematics.labs.carousel.CarouselItem

/**
 * Defines the different possible states for the content of the carousel section.
 */
sealed interface CarouselSectionState {
    /**
     * Represents the state where the carousel data is being fetched.
     */
    data object Loading : CarouselSectionState

    /**
     * Represents the state where the carousel data has been loaded successfully.
     * @param items The list of carousel items to be displayed.
     */
    data class Success(val items: List<CarouselItem>) : CarouselSectionState

    /**
     * Represents an error state during data fetching.
     * @param message A message describing the error.
     */
    data class Error(val message: String) : CarouselSectionState
}
