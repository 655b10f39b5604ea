/*
 * Builds the contact form's data from the held user profile and a saved phone number, and reports
 * progress, load and save results through one StateFlow, with the page description in a second
 * one. On save, the remote profile update runs only when the name or phone differs from the
 * profile. The phone number is then stored in preferences and success is reported. A false or null
 * result, or an exception, reports an upload error instead. Both loading and saving write the same
 * state, so whichever call finishes last decides what the screen sees.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.dashboard.fnol.FnolPreferencesManager
import com.melriro.telematics.dashboard.fnol.data.CustomerContactData
import com.melriro.telematics.dashboard.fnol.data.IAFNOLSetUpRepository
import com.melriro.telematics.dashboard.fnol.data.IUpdateUserProfileRepository
import com.melriro.telematics.utils.UserProfileHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AFNOLAddContactViewModel(
    private val fnolPreferencesManager: FnolPreferencesManager,
    private val userProfileHolder: UserProfileHolder,
    private val updateUserProfileRepository: IUpdateUserProfileRepository,
    private val repository: IAFNOLSetUpRepository
) : ViewModel() {
    /**
     * The screen starts in the progress state and stays there until the contact load or a save
     * replaces it.
     */
    private val mutableState = MutableStateFlow<AddContactInfoState>(AddContactInfoState.ShowProgress)
    private val stateFlow = mutableState.asStateFlow()

    /** The page description, kept apart so that it does not replace the contact state. */
    private val mutableDescription = MutableStateFlow<AddContactInfoState.OnTopDescriptionLoaded?>(null)
    val description: StateFlow<AddContactInfoState.OnTopDescriptionLoaded?> = mutableDescription.asStateFlow()

    private fun hideProgress() {
        mutableState.value = AddContactInfoState.HideProgress
    }

    /**
     * Returns false when no profile is held, so a save skips the remote update. The phone is
     * compared with secondaryPhone, not the stored preference: with secondaryPhone "555" and a
     * saved "777" shown in the form, an unchanged form still counts as changed.
     */
    private fun hasProfileChanged(data: CustomerContactData): Boolean {
        val userProfile = userProfileHolder.userProfile ?: return false
        return data.firstName != userProfile.firstName ||
                data.lastName != userProfile.lastName ||
                data.phoneNumber != userProfile.secondaryPhone
    }

    sealed class AddContactInfoState {
        object ShowProgress : AddContactInfoState()
        object HideProgress : AddContactInfoState()
        data class ContactLoadSuccessfully(val data: CustomerContactData) :
            AddContactInfoState()

        object ContactLoadError : AddContactInfoState()
        data class OnTopDescriptionLoaded(val description: String) : AddContactInfoState()

        object ContactUploadError : AddContactInfoState()
        object ContactUploadSuccessfully : AddContactInfoState()
    }

    fun getContactInfo() {
        // With no profile held, the state is left as it is, which can leave the screen in
        // ShowProgress.
        userProfileHolder.userProfile?.let {
            val firstName = it.firstName ?: ""
            val lastName = it.lastName ?: ""
            // giving priority to number saved in AFNOL before
            val phoneNumber = fnolPreferencesManager.getAfnolPhoneNumber().ifEmpty {
                it.secondaryPhone ?: ""
            }
            val contactInfo = CustomerContactData(firstName, lastName, phoneNumber)
            mutableState.value = AddContactInfoState.ContactLoadSuccessfully(contactInfo)
        }
    }

    /**
     * Runs synchronously on the caller's thread.
     */
    fun getPageDescription() {
        val topDescription = repository.getAddContactDescriptionText()
        mutableDescription.value = AddContactInfoState.OnTopDescriptionLoaded(topDescription)
    }

    val state: StateFlow<AddContactInfoState>
        get() = stateFlow

    fun saveContactInfo(data: CustomerContactData) {
        viewModelScope.launch {
            try {
                if (hasProfileChanged(data)) {
                    mutableState.value = AddContactInfoState.ShowProgress
                    // The comparison with true treats both false and null as a failed update.
                    if (updateUserProfileRepository.updateProfile(data) != true) {
                        // StateFlow keeps only the latest value, so a slow collector may see only
                        // ContactUploadError.
                        hideProgress()
                        mutableState.value = AddContactInfoState.ContactUploadError
                        return@launch
                    }
                }
                // Runs only after updateProfile returns true without throwing.
                fnolPreferencesManager.savePhoneNumber(data.phoneNumber)
                // When nothing changed, this follows without ShowProgress having been set.
                mutableState.value = AddContactInfoState.ContactUploadSuccessfully
            } catch (e: Exception) {
                hideProgress()
                mutableState.value = AddContactInfoState.ContactUploadError
            }
        }
    }
}
