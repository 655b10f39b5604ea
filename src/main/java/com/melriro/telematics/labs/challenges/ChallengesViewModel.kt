/*
 * Drives the challenges screen. loadChallenges reads the user id from the session, fetches the
 * challenge list from the Firestore repository and publishes it through uiState. It selects the
 * Active tab when any challenge is active and the Available tab otherwise. When an active
 * BRAKING_EXPERT challenge has an activation date, it also asks the API how many trips since that
 * date had no braking events, writes that count back through the repository and republishes a
 * freshly fetched list. If any step on that path fails, it shows the list it already loaded.
 * Snackbar visibility and tab selection are separate flows that the screen changes through small
 * setters.
 */
package com.melriro.telematics.labs.challenges

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeState
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeTabItem
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengesUiState
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.api.challenges.ChallengesApiRepository
import com.melriro.telematics.network.api.challenges.model.TripFilterConditions
import com.melriro.telematics.network.api.drivingsummary.formatToYyMmDdLocal
import com.melriro.telematics.network.session.SessionProvider
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ChallengesViewModel(
    private val sessionProvider: SessionProvider,
    private val challengesFirestoreRepository: ChallengesFirestoreRepository,
    private val challengesApiRepository: ChallengesApiRepository,
    private val stringsProvider: StringsProvider,
) : ViewModel() {
    /**
     * Starts as Loading. After loadChallenges it becomes Error only when no user id is stored;
     * every other outcome ends in Success.
     */
    private val _uiState: MutableStateFlow<ChallengesUiState> =
        MutableStateFlow(ChallengesUiState.Loading)
    val uiState: StateFlow<ChallengesUiState> = _uiState.asStateFlow()

    private val _showActivatedSnackbar = MutableStateFlow(false)
    val showActivatedSnackbar: StateFlow<Boolean> = _showActivatedSnackbar.asStateFlow()

    /**
     * The order fixes what selectedTabIndex means: 0 is Active, 1 is Available and 2 is Completed.
     */
    val tabs: List<ChallengeTabItem> = listOf(
        ChallengeTabItem(ChallengeState.ACTIVE, stringsProvider.getFirebasePlanString(R.string.challenges_tab_active)),
        ChallengeTabItem(ChallengeState.AVAILABLE, stringsProvider.getFirebasePlanString(R.string.challenges_tab_available)),
        ChallengeTabItem(ChallengeState.COMPLETED, stringsProvider.getFirebasePlanString(R.string.challenges_tab_completed))
    )

    /**
     * Defaults to 1, the Available tab, until loadChallenges picks a tab.
     */
    private val _selectedTabIndex = MutableStateFlow(1)
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex.asStateFlow()

    fun dismissSuccessSnackbar() {
        _showActivatedSnackbar.value = false
    }

    fun loadChallenges() {
        viewModelScope.launch {
            val userId = sessionProvider.getUserIdFromPref()
            // Without a user id nothing is fetched and the screen gets a generic error.
            if (userId == null) {
                Log.e(TAG, "user is null")
                _uiState.value = ChallengesUiState.Error(ErrorType.ErrorGeneric)
                return@launch
            }

            //getting all challenges
            val challengesList = challengesFirestoreRepository.getChallenges(userId)
            // Only the active challenges decide the tab and whether the braking update runs. The
            // full list is still what gets published.
            val activeChallenges = challengesList.filter { it.state == ChallengeState.ACTIVE }
            Log.d(TAG, "challengesList: $challengesList")

            if (activeChallenges.isEmpty()) {
                _selectedTabIndex.value = 1
                _uiState.value = ChallengesUiState.Success(challengesList)
                return@launch
            }

            // At least one challenge is active, so the Active tab (index 0) is selected before the
            // usage update runs.
            _selectedTabIndex.value = 0
            //update usage profi
            challengesFirestoreRepository.updateUsageProfi(userId)

            //braking expert
            val brakingItem = activeChallenges.firstOrNull { it.type == ChallengeType.BRAKING_EXPERT }
            // This list was fetched before updateUsageProfi ran, and no refetch happens on this
            // path.
            if (brakingItem == null) {
                _uiState.value = ChallengesUiState.Success(challengesList)
                return@launch
            }

            val startDate = brakingItem.activatedDate?.toDate()
            Log.d(
                TAG,
                "BRAKING_EXPERT, startDate:${startDate?.formatToYyMmDdLocal()} loading API data.."
            )
            // The trip count covers the span from the activation date to the moment of this call.
            val endData = Date()
            // A missing activation date skips the API call and shows the list as loaded.
            if (startDate == null) {
                Log.e(
                    TAG,
                    "Activation date is null"
                )
                _uiState.value = ChallengesUiState.Success(challengesList)
                return@launch
            }
            //getting trips without events
            val tripsCount = challengesApiRepository.getTripsCountWithoutEvents(
                userId = userId,
                filterConditions = TripFilterConditions.NO_BRAKING,
                startDate = startDate,
                endDate = endData
            )

            // The count is stored through updateBrakingExpert. The challenges are fetched again
            // only if that write succeeds, so the shown progress matches what was stored.
            if (tripsCount.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked just above.
                val count = tripsCount.getOrThrow()
                Log.d(TAG, "Trips without events $count")
                val tripResult = challengesFirestoreRepository.updateBrakingExpert(
                    userId,
                    count,
                )

                if (tripResult.isSuccess) {
                    val allChallenges = challengesFirestoreRepository.getChallenges(userId)
                    _uiState.value = ChallengesUiState.Success(allChallenges)
                } else {
                    Log.d(
                        TAG, "Unable to save braking count, " +
                                "show previous known values: ${tripResult.exceptionOrNull()}"
                    )
                    // The write failed, so the list from before the update is shown.
                    _uiState.value = ChallengesUiState.Success(challengesList)
                }
            } else {
                //show previous values
                Log.d(
                    TAG, "Unable to load trips without events, " +
                            "show previous known values: ${tripsCount.exceptionOrNull()}"
                )
                // The trip count could not be loaded, so the list fetched at the start is shown
                // unchanged.
                _uiState.value = ChallengesUiState.Success(challengesList)
            }
        }
    }

    /**
     * There is no bounds check; the caller must pass an index that exists in tabs.
     */
    fun onTabSelected(index: Int) {
        _selectedTabIndex.value = index
    }

    /**
     * Raises the snackbar flag, which stays true until dismissSuccessSnackbar clears it.
     */
    fun showSuccess() {
        _showActivatedSnackbar.value = true
    }

    companion object {
        private const val TAG = "ChallengesViewModel"
    }
}
