/*
 * Drives the accident assistant setup screen by loading, enabling and disabling the AFNOL add-on
 * through ServiceAddonsProvider callbacks and publishing each outcome on a StateFlow. Each network
 * call first emits ShowProgress, then in its callback emits HideProgress immediately followed by a
 * result state. Because StateFlow keeps only the latest value, a slow collector may see the result
 * without ever seeing HideProgress. Successful status, subscribe and unsubscribe results are also
 * written to FnolPreferencesManager, and the flow-progress checks read those preferences directly.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import androidx.lifecycle.ViewModel
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.dashboard.fnol.FnolPreferencesManager
import com.melriro.telematics.dashboard.fnol.data.IAFNOLSetUpRepository
import com.melriro.telematics.data.users.provider.AddonSubscriptionInfo
import com.melriro.telematics.data.users.provider.ServiceAddonsProvider
import com.melriro.telematics.utils.UserProfileHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AFNOLSetUpViewModel(
    private val serviceAddonsProvider: ServiceAddonsProvider,
    private val repository: IAFNOLSetUpRepository,
    private val fnolPreferencesManager: FnolPreferencesManager,
    private val userProfileHolder: UserProfileHolder
) : ViewModel() {
    /**
     * Falls into progress markers, subscription status results, outcomes of subscribe or
     * unsubscribe actions, and a description payload.
     */
    sealed class AccidentAssistantState {
        object ShowProgress: AccidentAssistantState()
        object HideProgress: AccidentAssistantState()

        object FNOLEnabled: AccidentAssistantState()
        object FNOLDisabled: AccidentAssistantState()
        object FNOLUnsubscribed: AccidentAssistantState()

        object OnSubscribeFNOL: AccidentAssistantState()
        object OnSubscribeFNOLError: AccidentAssistantState()
        object OnUnSubscribeFNOLError: AccidentAssistantState()

        data class OnAfnolDescriptionLoaded(val description: String): AccidentAssistantState()
    }

    /**
     * Starts at ShowProgress, so a collector sees progress before any request has been made.
     */
    private val mutableStateFlow= MutableStateFlow<AccidentAssistantState>(AccidentAssistantState.ShowProgress)
    val state: StateFlow<AccidentAssistantState> = mutableStateFlow.asStateFlow()
    
    /**
     * A null entry, which is what firstOrNull yields for an empty list, counts as disabled.
     */
    private val isAddonEnabled: (AddonSubscriptionInfo?) -> Boolean = { addonInfo ->
        addonInfo != null && addonInfo.enabled
    }
    private val hideProgress = { mutableStateFlow.value= AccidentAssistantState.HideProgress }
    private val showProgress = { mutableStateFlow.value= AccidentAssistantState.ShowProgress }

    /**
     * Runs synchronously and replaces whatever state is current, including a pending ShowProgress.
     */
    fun getAFNOLDescriptionText() {
        val descriptionText= repository.getDescriptionText()
        mutableStateFlow.value= AccidentAssistantState.OnAfnolDescriptionLoaded(descriptionText)
    }

    fun getAfnolStatus() {
        showProgress()
        serviceAddonsProvider.getAfnolStatus(object : AbstractRequest.OnLoadFinishListener<List<AddonSubscriptionInfo>> {
            override fun onSuccess(afnolStatusList: List<AddonSubscriptionInfo>?) {
                // A null list is treated as empty, and only the first entry is read; for
                // [enabled=true, enabled=false] AFNOL counts as enabled. The preference is saved
                // before the state is emitted.
                afnolStatusList.orEmpty().let { list ->
                    fnolPreferencesManager.enableAFNOL(isAddonEnabled(list.firstOrNull()))
                    if (isAddonEnabled(list.firstOrNull())) {
                        hideProgress()
                        mutableStateFlow.value= AccidentAssistantState.FNOLEnabled
                    } else {
                        hideProgress()
                        mutableStateFlow.value= AccidentAssistantState.FNOLDisabled
                    }
                }
            }

            // Any other failure while loading status is reported as OnSubscribeFNOLError, the same
            // state that a failed subscribe emits.
            override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                // 204: the user has no AFNOL subscription
                if (errorCode == 204) {
                    hideProgress()
                    mutableStateFlow.value= AccidentAssistantState.FNOLDisabled
                    fnolPreferencesManager.enableAFNOL(false)
                } else {
                    hideProgress()
                    mutableStateFlow.value= AccidentAssistantState.OnSubscribeFNOLError
                }
            }
        })
    }
    /**
     * True only between the flow being marked started and being marked complete.
     */
    fun isAFNOLFlowNotFinishedYet(): Boolean {
        return fnolPreferencesManager.isAFNOLFlowStarted() && !fnolPreferencesManager.isAFNOLFlowComplete
    }
    fun isAfnolFlowCompleted(): Boolean = fnolPreferencesManager.isAFNOLFlowComplete
    fun saveCompleteAFNOLFlow() {
        fnolPreferencesManager.saveCompleteAFNOLFlow()
    }
    /**
     * The phone number stored in preferences is passed along with the subscription request. Only
     * on success is the local AFNOL flag set to true.
     */
    fun sendAfnolSubscriptionRequest() {
        showProgress()
        serviceAddonsProvider.subscribeUserToAfnolAddon(
            object : AbstractRequest.OnLoadFinishListener<String> {
                override fun onSuccess(s: String?) {
                    hideProgress()
                    fnolPreferencesManager.enableAFNOL(true)
                    mutableStateFlow.value= AccidentAssistantState.OnSubscribeFNOL
                }

                override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                    hideProgress()
                    mutableStateFlow.value= AccidentAssistantState.OnSubscribeFNOLError
                }
            }, fnolPreferencesManager.getAfnolPhoneNumber()
        )
    }

    /**
     * On success the local AFNOL flag is cleared and FNOLUnsubscribed is emitted. On error the
     * flag is left unchanged.
     */
    fun sendAfnolUnsubscribeRequest() {
        showProgress()
        serviceAddonsProvider.unsubscribeUserToAfnolAddon(
            object : AbstractRequest.OnLoadFinishListener<String> {
                override fun onSuccess(s: String?) {
                    hideProgress()
                    fnolPreferencesManager.enableAFNOL(false)
                    mutableStateFlow.value= AccidentAssistantState.FNOLUnsubscribed
                }

                override fun onError(errorCode: Int, errorKey: String?, errorMessage: String?) {
                    hideProgress()
                    mutableStateFlow.value= AccidentAssistantState.OnUnSubscribeFNOLError
                }
            })
    }
}
