/*
 * Builds the About screen's state from the use case's general-info list and, when the config
 * provider allows it, sends the device and app details to the app-details repository. The state
 * flow is seeded once, at construction, with a snapshot of that list; nothing in this class emits
 * a later value. The send call reads all five values from the general-info repository and posts
 * them on the IO dispatcher, inside the view model's scope.
 */
package com.melriro.telematics.about.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.about.domain.AboutItem
import com.melriro.telematics.about.domain.AboutUseCase
import com.melriro.telematics.about.domain.GeneralInfoRepository
import com.melriro.telematics.network.AppConfigProvider
import com.melriro.telematics.network.api.appdetails.AppDetailsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AboutViewModel(
    private val useCase: AboutUseCase,
    private val appDetailsRepository: AppDetailsRepository,
    private val generalInfoRepository: GeneralInfoRepository,
    private val configProvider: AppConfigProvider,
) : ViewModel() {

    /**
     * The initializer reads data through its getter, so the list is fetched from the use case
     * once, when the view model is constructed.
     */
    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.ShowData(data))
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    /**
     * A getter, so each access asks the use case again, while state keeps the list read at
     * construction.
     */
    val data: List<AboutItem> get() = useCase.generalInfoList

    fun sendAppDetails() {
        // When the config check is false, nothing is launched and nothing is sent.
        if (configProvider.shouldSendAppDetailsToB2B()) {
            viewModelScope.launch {
                // The repository reads and the send both run on the IO dispatcher, off the main
                // thread.
                withContext(Dispatchers.IO) {
                    val userId = generalInfoRepository.userId
                    val deviceId = generalInfoRepository.deviceId
                    val appVersion = generalInfoRepository.appVersion
                    val deviceModel = generalInfoRepository.deviceModel
                    val androidVersion = generalInfoRepository.androidVersion

                    // If userId or androidVersion is null, the !! throws inside the coroutine and
                    // nothing is sent.
                    appDetailsRepository.sendAppDetails(
                        userId!!,
                        deviceId,
                        appVersion,
                        deviceModel,
                        androidVersion!!,
                    )
                }
            }
        }
    }

    sealed class ScreenState {
        data class ShowData(val data: List<AboutItem>) : ScreenState()
    }
}
