/*
 * Fetches terms-and-conditions content for a given URL through the use case and publishes the
 * result on a read-only StateFlow as a sealed state. It also records acceptance through the
 * preferences manager. Each getContent call first resets the state to Loading. The state then
 * becomes Success or an error state that carries the exception message.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.logE
import com.melriro.telematics.dashboard.fnol.FnolPreferencesManager
import com.melriro.telematics.dashboard.fnol.domain.TermsAndConditionsUseCase
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException

class TermsAndConditionsViewModel(
    private val useCase: TermsAndConditionsUseCase,
    private val coroutineContext: CoroutineContext,
    private val fnolPreferences: FnolPreferencesManager
) : ViewModel() {

    private val contentState = MutableStateFlow<TCState>(TCState.Loading)
    val content: StateFlow<TCState> = contentState.asStateFlow()

    var isAcceptEnabled = false

    fun getContent(eulaUrl: String) {
        // Runs on the injected context instead of a fixed dispatcher, so the caller decides where
        // the use case call executes; the job is cancelled together with viewModelScope.
        viewModelScope.launch(coroutineContext) {
            contentState.value = TCState.Loading
            try {
                val result = useCase.getContent(eulaUrl)
                contentState.value = TCState.Success(result)
            } catch (e: IOException) {
                logE("couldn't fetch Terms & Conditions ${e.message}")
                // A null exception message becomes an empty string, so the error state never holds
                // a null message.
                contentState.value = e.message?.let { TCState.NoNetworkError(it) } ?: TCState.NoNetworkError("")
            } catch (e: JSONException) {
                logE("couldn't parse JSON response ${e.message}")
                contentState.value = e.message?.let { TCState.GenericError(it) } ?: TCState.GenericError("")
            } catch (e: Exception) {
                logE("couldn't parse JSON response ${e.message}")
                contentState.value = e.message?.let { TCState.GenericError(it) } ?: TCState.GenericError("")
            }
        }
    }

    fun saveTCAcceptanceState() {
        fnolPreferences.saveTCAcceptState()
    }

    /**
     * Loading has no payload, Success holds the fetched content string, and both error states hold
     * the exception message.
     */
    sealed class TCState {
        object Loading : TCState()
        data class GenericError(val message: String) : TCState()
        data class NoNetworkError(val message: String) : TCState()
        data class Success(val data: String) : TCState()
    }
}
