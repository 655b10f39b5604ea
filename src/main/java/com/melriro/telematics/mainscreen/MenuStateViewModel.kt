/*
 * Keeps the tutorial-active flag as observable state: setTutorialActive writes it, and collectors
 * of isTutorialActive receive each distinct new value.
 */
package com.melriro.telematics.mainscreen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MenuStateViewModel : ViewModel() {
    /**
     * Starts false and stays private, so only setTutorialActive can change it.
     */
    private val mutableTutorialActive = MutableStateFlow(value = false)
    val isTutorialActive: StateFlow<Boolean> = mutableTutorialActive.asStateFlow()

    fun setTutorialActive(isActive: Boolean) {
        mutableTutorialActive.value = isActive
    }
}
