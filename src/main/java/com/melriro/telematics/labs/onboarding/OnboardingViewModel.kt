/*
 * Drives a five-step onboarding flow that ends in saving an enrollment state. The screen observes
 * the current step through a state flow. One-time outcomes (discard, policy link, activation,
 * cancellation, error) reach it through a channel that is exposed as a flow. Navigation handlers
 * only move the step index. Next on the last step and the cancel handler persist an enrollment
 * state through the repository, and the matching effect is sent only after that save returns.
 */
package com.melriro.telematics.labs.onboarding

import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.labs.enrollment.EnrollmentState
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import com.melriro.telematics.preferences.FireStoreProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OnboardingViewModel(
    private val sessionProvider: SessionProvider,
    private val fireStoreProvider: FireStoreProvider,
    private val enrollmentRepository: EnrollmentRepository
) : ViewModel() {

    /**
     * The initial state holds five steps whose texts are looked up through fireStoreProvider once,
     * when the view model is constructed. The final step has an empty description.
     */
    private val mutableState: MutableStateFlow<OnboardingState> =
        MutableStateFlow(
            OnboardingState(
                steps = listOf(
                    OnboardingStep(
                        title = fireStoreProvider.getString(R.string.lab_onboard_step1_title),
                        description = fireStoreProvider.getString(R.string.lab_onboard_step1_desc),
                        drawableResId = R.drawable.lab_onboarding1,
                        contentScale = ContentScale.Crop
                    ),
                    OnboardingStep(
                        title = fireStoreProvider.getString(R.string.lab_onboard_step2_title),
                        description = fireStoreProvider.getString(R.string.lab_onboard_step2_desc),
                        drawableResId = R.drawable.lab_onboarding2,
                        contentScale = ContentScale.Crop
                    ),
                    OnboardingStep(
                        title = fireStoreProvider.getString(R.string.lab_onboard_step3_title),
                        description = fireStoreProvider.getString(R.string.lab_onboard_step3_desc),
                        drawableResId = R.drawable.lab_onboarding3,
                        contentScale = ContentScale.Crop
                    ),
                    OnboardingStep(
                        title = fireStoreProvider.getString(R.string.lab_onboard_step4_title),
                        description = fireStoreProvider.getString(R.string.lab_onboard_step4_desc),
                        drawableResId = R.drawable.lab_onboarding4,
                        contentScale = ContentScale.Crop
                    ),
                    OnboardingStep(
                        title = fireStoreProvider.getString(R.string.lab_onboard_step_final_title),
                        description = "",
                        drawableResId = R.drawable.lab_onboarding6,
                        contentScale = ContentScale.Crop
                    )
                )
            )
        )

    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send suspends in
     * viewModelScope until a collector receives it. Through receiveAsFlow, each effect goes to
     * only one collector.
     */
    private val effectChannel: Channel<OnboardingEffect> = Channel<OnboardingEffect>()

    internal val effect: Flow<OnboardingEffect> = effectChannel.receiveAsFlow()
    val state: StateFlow<OnboardingState> = mutableState.asStateFlow()

    /**
     * Runs the repository call in viewModelScope and turns its result into one effect. A
     * successful save of Activated sends OnboardingActivated, a successful save of any other state
     * sends OnboardingCancel, and a failure sends a generic error.
     */
    private fun saveEnrollment(enrollmentState: EnrollmentState) {
        viewModelScope.launch {
            enrollmentRepository.setEnrollmentStatus(
                sessionProvider.getUserIdFromPref() ?: "null",
                enrollmentState
            ).onSuccess {
                Log.d(TAG, "Enrollment set ${enrollmentState.name}")
                if (enrollmentState == EnrollmentState.Activated)
                    effectChannel.send(OnboardingEffect.OnboardingActivated)
                else
                    effectChannel.send(OnboardingEffect.OnboardingCancel)
            }.onFailure {
                Log.e(TAG, "Unable to save enrollment state $it")
                effectChannel.send(OnboardingEffect.Error(ErrorType.ErrorGeneric))
            }
        }
    }

    fun onBackClicked() {
        // Past the first step, Back moves one step earlier. On the first step it leaves the flow
        // by sending OnboardingDiscard instead.
        if (!mutableState.value.isFirstStep) {
            mutableState.update { it.copy(currentStepIndex = it.currentStepIndex - 1) }
        } else viewModelScope.launch {
            effectChannel.send(OnboardingEffect.OnboardingDiscard)
        }
    }

    fun onCancelEnrollmentClicked() {
        // Cancellation is saved first. The screen gets OnboardingCancel only after the save
        // succeeds, or an error effect if it fails.
        saveEnrollment(EnrollmentState.Cancelled)
    }

    /**
     * Sends the same discard effect as Back on the first step, but from any step and without
     * saving anything.
     */
    fun onCloseClicked() {
        viewModelScope.launch {
            effectChannel.send(OnboardingEffect.OnboardingDiscard)
        }
    }

    fun onNextClicked() {
        // Only the last step triggers a save. Earlier steps just advance the index by one, with no
        // repository call.
        when (mutableState.value.isLastStep) {
            true -> saveEnrollment(EnrollmentState.Activated)
            else -> {
                mutableState.update { it.copy(currentStepIndex = it.currentStepIndex + 1) }
            }
        }
    }

    fun onPrivacyClick() {
        viewModelScope.launch {
            effectChannel.send(OnboardingEffect.OpenPolicy)
        }
    }

    fun onSkipClicked() {
        // Jumps straight to the final step without saving; with the five steps built above, that
        // is index 4.
        mutableState.update { it.copy(currentStepIndex = it.steps.size - 1) }
    }

    companion object {
        private const val TAG = "OnboardingViewModel"
    }
}
