/*
 * Holds the state for the labs main screen: section flags and an info block read from remote
 * config, a carousel list, the user's enrollment status, dialog and snackbar flags, and one-shot
 * navigation events. Construction reads the config, starts collecting the carousel and subscribes
 * to config updates, all in viewModelScope. The UI observes each StateFlow and calls the public
 * methods to start loads or to set and clear flags. Navigation goes through a Channel exposed with
 * receiveAsFlow, so each event reaches a single collector. Methods that need the user id stop
 * early when the session has none.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.melriro.telematics.configuration.RemoteConfigRepository
import com.melriro.telematics.labs.carousel.CarouselRepository
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.labs.enrollment.EnrollmentState
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LabViewModel(
    private val enrollmentRepository: EnrollmentRepository,
    private val challengesFirestoreRepository: ChallengesFirestoreRepository,
    private val sessionProvider: SessionProvider,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val carouselRepository: CarouselRepository,
) : ViewModel() {

    /** Config section state */
    private val mutableCarouselState =
        MutableStateFlow<CarouselSectionState>(CarouselSectionState.Loading)
    val carouselState: StateFlow<CarouselSectionState> = mutableCarouselState.asStateFlow()

    /**
     * init replaces this starting value through refreshConfigState.
     */
    private val mutableInfoSectionState = MutableStateFlow(loadInfoSection())
    val infoSectionState: StateFlow<InfoSectionState> = mutableInfoSectionState.asStateFlow()

    /**
     * Stays false until refreshConfigState runs in init, then follows the
     * labs_questionaries_enabled config value.
     */
    private val mutableQuestionariesEnabled = MutableStateFlow(false)
    val questionariesSectionState: StateFlow<Boolean> = mutableQuestionariesEnabled.asStateFlow()

    private val mutableChallengesEnabled = MutableStateFlow(false)
    val challengesSectionState: StateFlow<Boolean> = mutableChallengesEnabled.asStateFlow()

    /** Enrollment */
    private val mutableEnrollmentState =
        MutableStateFlow<EnrollmentStateCheckResult>(EnrollmentStateCheckResult.Unknown)
    val enrollmentState: StateFlow<EnrollmentStateCheckResult> =
        mutableEnrollmentState.asStateFlow()

    /**
     * A default Channel is rendezvous, so send suspends in viewModelScope until the UI collects
     * the event. Events are not replayed to later collectors.
     */
    private val navigationChannel = Channel<LabNavigationEvent>()
    val navigationEvent: Flow<LabNavigationEvent> = navigationChannel.receiveAsFlow()


    /** Dialogs */
    private val mutableShowUnenrollDialog = MutableStateFlow(false)
    val showUnenrollDialog: StateFlow<Boolean> = mutableShowUnenrollDialog.asStateFlow()


    /** Snackbars */
    private val mutableShowSuccessSnackbar = MutableStateFlow(false)
    val showSuccessSnackbar: StateFlow<Boolean> = mutableShowSuccessSnackbar.asStateFlow()

    private val mutableShowAllVotedSnackbar = MutableStateFlow(false)
    val showAllVotedSnackbar: StateFlow<Boolean> = mutableShowAllVotedSnackbar.asStateFlow()

    private val mutableShowFeedbackSentSnackbar = MutableStateFlow(false)
    val showFeedbackSentSnackbar: StateFlow<Boolean> = mutableShowFeedbackSentSnackbar.asStateFlow()

    private val mutableShowErrorSnackbar = MutableStateFlow<String?>(null)
    val showErrorSnackbar: StateFlow<String?> = mutableShowErrorSnackbar.asStateFlow()

    private val gson = Gson()

    /**
     * refreshConfigState runs first, so the flags hold config values before the carousel load and
     * the update listener start.
     */
    init {
        refreshConfigState()
        loadCarouselConfig()
        listenForConfigUpdates()
    }

    /**
     * The explicit CarouselSectionState type on map widens the flow's element type, which lets
     * catch emit Error into the same flow. After catch emits, the flow completes, so a retry needs
     * another loadCarouselConfig call.
     */
    private fun buildCarouselSectionFlow(): Flow<CarouselSectionState> {
        return carouselRepository.carouselItems
            .map<_, CarouselSectionState> { items ->
                CarouselSectionState.Success(
                    items.filter { it.isVisible }
                )
            }
            .catch { exception ->
                emit(CarouselSectionState.Error(exception.message ?: "Failed to load carousel config"))
            }
    }

    /**
     * Returns either a parsed state that is visible and has a non-blank title, or the default
     * InfoSectionState(). A blank string, a parse exception, isVisible false, or a null or blank
     * title all fall back to the default.
     */
    private fun loadInfoSection(): InfoSectionState {
        return try {
            val json = remoteConfigRepository.getString("labs_info_section_json")
            // This return exits the function directly from inside try.
            if (json.isBlank()) return InfoSectionState()

            val state = gson.fromJson(json, InfoSectionState::class.java)

            if (!state.isVisible || state.title.isNullOrBlank()) {
                InfoSectionState()
            } else {
                state
            }
        } catch (e: Exception) {
            InfoSectionState()
        }
    }

    private fun isQuestionariesEnabled(): Boolean =
        remoteConfigRepository.getBoolean("labs_questionaries_enabled")

    private fun isChallengesEnabled(): Boolean =
        remoteConfigRepository.getBoolean("labs_challenges_enabled")

    /**
     * Each emission is the set of changed keys. If any of the three lab keys is present, all three
     * values are re-read together. Other keys are ignored, and the carousel is not reloaded here.
     * Collection ends when viewModelScope is cancelled.
     */
    private fun listenForConfigUpdates() {
        remoteConfigRepository.configUpdates
            .onEach { keys ->
                Log.d("LabViewModel", "listenForConfigUpdates $keys")
                if (keys.contains("labs_info_section_json")
                    || keys.contains("labs_questionaries_enabled")
                    || keys.contains("labs_challenges_enabled")
                ) {
                    mutableInfoSectionState.value = loadInfoSection()
                    mutableQuestionariesEnabled.value = isQuestionariesEnabled()
                    mutableChallengesEnabled.value = isChallengesEnabled()
                }
            }
            .launchIn(viewModelScope)
    }

    private fun refreshConfigState() {
        mutableInfoSectionState.value = loadInfoSection()
        mutableQuestionariesEnabled.value = isQuestionariesEnabled()
        mutableChallengesEnabled.value = isChallengesEnabled()
    }

    fun loadCarouselConfig() {
        viewModelScope.launch {
            // Set before collecting so a repeated call shows Loading again until the flow's first
            // emission.
            mutableCarouselState.value = CarouselSectionState.Loading
            buildCarouselSectionFlow().collect {
                mutableCarouselState.value = it
            }
        }
    }


    /**
     * Navigates to feedback for only the first challenge that is COMPLETED and has no
     * feedbackSubmitDate. With none, or with no user id, nothing is sent.
     */
    fun checkCompletedChallengesWithNoFeedback() {
        viewModelScope.launch {
            Log.d("LabViewModel", "checkCompletedChallengesWithNoFeedback")
            val userId = sessionProvider.getUserIdFromPref()

            if (userId == null) {
                Log.e("LabViewModel", "UserId is null, unable to check challenges state!")
                return@launch
            }
            val completedChallengesWithNoFeedback =
                challengesFirestoreRepository.getChallenges(userId).filter { item ->
                    item.state == ChallengesContract.ChallengeState.COMPLETED && item.feedbackSubmitDate == null
                }

            Log.d("LabViewModel", "completedChallengesWithNoFeedback: $completedChallengesWithNoFeedback")
            val feedbackInfo = completedChallengesWithNoFeedback.firstOrNull()
            if (feedbackInfo != null ) {
                navigationChannel.send(LabNavigationEvent.NavigateToFeedback(feedbackInfo.type))
            }
        }
    }

    /**
     * Maps the lookup to one result: no user id gives Error, an Activated status gives Enrolled,
     * and any other status or null data gives Unerolled. Only EnrollmentRepository.Error is caught
     * and turned into Error.
     */
    fun checkEnrollmentState() {
        viewModelScope.launch {
            try {
                val userId = sessionProvider.getUserIdFromPref()

                if (userId == null) {
                    mutableEnrollmentState.value = EnrollmentStateCheckResult.Error
                    return@launch
                }

                val enrollmentData = enrollmentRepository.getEnrollmentData(userId)
                Log.d("LabViewModel", "enrollmentState:$enrollmentData")
                mutableEnrollmentState.value =
                    if (enrollmentData?.enrollmentStatus == EnrollmentState.Activated) {
                        EnrollmentStateCheckResult.Enrolled
                    } else {
                        EnrollmentStateCheckResult.Unerolled
                    }
            } catch (e: EnrollmentRepository.Error) {
                mutableEnrollmentState.value = EnrollmentStateCheckResult.Error
            }
        }
    }

    /**
     * Only opens the dialog; the actual unenroll waits for confirmUnenroll.
     */
    fun onUnenrollClicked() {
        mutableShowUnenrollDialog.value = true
    }

    fun onCarouselClick(id: String) {
        viewModelScope.launch {
            // Passes the carousel item id through to the NavigateToVoite event.
            navigationChannel.send(LabNavigationEvent.NavigateToVoite(id))
        }
    }

    /**
     * Sets the status to Deactivated. Only on success does it close the dialog and send
     * LabsUnenrolled. On failure the dialog stays open and no event is sent.
     */
    fun confirmUnenroll() {
        viewModelScope.launch {
            val userId = sessionProvider.getUserIdFromPref()

            if (userId == null) {
                Log.e("LabViewModel", "UserId is null, unable to unenroll!")
                return@launch
            }
            val unenrollResult =
                enrollmentRepository.setEnrollmentStatus(userId, EnrollmentState.Deactivated)
            if (unenrollResult.isSuccess) {
                Log.d("LabViewModel", "Unenrollment ok")
                mutableShowUnenrollDialog.value = false
                navigationChannel.send(LabNavigationEvent.LabsUnenrolled)
            }
        }
    }

    fun dismissUnenrollDialog() {
        mutableShowUnenrollDialog.value = false
    }

    // Activation result
    fun onActivationSuccess() {
        // Each snackbar flag stays true until its matching dismiss method clears it, so the UI
        // must call dismiss after showing it.
        mutableShowSuccessSnackbar.value = true
    }

    // Voting event
    fun onAllVoted() {
        mutableShowAllVotedSnackbar.value = true
    }

    // Survey submitted
    fun onFeedbackSent() {
        mutableShowFeedbackSentSnackbar.value = true
    }

    // Snackbar dismiss handlers
    fun dismissSuccessSnackbar() {
        mutableShowSuccessSnackbar.value = false
    }

    fun dismissAllVoted() {
        mutableShowAllVotedSnackbar.value = false
    }

    fun dismissFeedbackSent() {
        mutableShowFeedbackSentSnackbar.value = false
    }

    fun dismissErrorSnackbar() {
        // The error snackbar uses null for hidden and a message string for shown.
        mutableShowErrorSnackbar.value = null
    }

    fun onSurveysClicked() {
        viewModelScope.launch {
            navigationChannel.send(LabNavigationEvent.NavigateToSurveys)
        }
    }

    fun onAboutClicked() {
        viewModelScope.launch {
            navigationChannel.send(LabNavigationEvent.NavigateToAbout)
        }
    }

    fun onChallengesClick() {
        viewModelScope.launch {
            navigationChannel.send(LabNavigationEvent.NavigateToChalenges)
        }
    }

    /** Enrollment check result */
    sealed class EnrollmentStateCheckResult {
        data object Unknown : EnrollmentStateCheckResult()
        data object Enrolled : EnrollmentStateCheckResult()
        data object Unerolled : EnrollmentStateCheckResult()
        data object Error : EnrollmentStateCheckResult()
    }

    companion object
}
