/*
 * Hosts the labs main screen as a Compose view inside a fragment and connects it to LabViewModel.
 * Screen state and four snackbar flags flow from the view model's state flows into the
 * composition, and user actions go back as view model calls. Navigation takes a separate path: the
 * view model's navigationEvent flow is collected while the view is started, and each event is
 * turned into an activity launch or a host-activity callback. Results from the voting and feedback
 * screens are passed back to the view model.
 */
package com.melriro.telematics.labs.mainscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melriro.telematics.labs.LabNavigationHandler
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.aboutscreen.AboutLabsActivity
import com.melriro.telematics.labs.carousel.VotingActivity
import com.melriro.telematics.labs.challenges.ChallengesActivity
import com.melriro.telematics.labs.challenges.feedback.FeedbackActivity
import com.melriro.telematics.labs.survey.details.SurveyListActivity
import com.melriro.telematics.logs.Log
import com.melriro.telematics.preferences.FireStoreProvider
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LabFragment : Fragment() {

    /**
     * This Koin view model is scoped to the fragment, so it survives configuration changes and
     * outlives each recreated view.
     */
    private val viewModel: LabViewModel by viewModel()
    /**
     * Resolved lazily on first use. It supplies the snackbar message strings by resource id.
     */
    private val fireStoreProvider: FireStoreProvider by inject()
    private val stringsProvider: StringsProvider by inject()

    /**
     * The launchers are field initializers because registerForActivityResult must be called before
     * the fragment reaches CREATED.
     */
    private val votingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result intent and a missing extra both count as false, so only an explicit
            // true triggers onAllVoted. Non-OK result codes are ignored.
            val allVoted = result.data?.getBooleanExtra("EXTRA_ALL_VOTED", false) ?: false
            if (allVoted) viewModel.onAllVoted()
        }
    }

    private val challengesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Nothing to do when returning from the challenges screen
    }

    private val feedbackLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is reported; any other result code reaches the view model as nothing.
            viewModel.onFeedbackSent()
        }
    }

    /**
     * The when is exhaustive over the sealed LabNavigationEvent, so adding a subclass forces a new
     * branch here. Screens started through a launcher report a result back, while About and
     * Surveys are plain starts whose return is not observed.
     */
    private fun handleNavigationEvent(event: LabNavigationEvent) {
        when (event) {
            // Because of the safe cast, the event is dropped silently if the host activity does
            // not implement LabNavigationHandler.
            LabNavigationEvent.LabsUnenrolled -> {
                (requireActivity() as? LabNavigationHandler)?.onLabsUnenrolled()
            }
            is LabNavigationEvent.NavigateToAbout -> {
                val intent = Intent(context, AboutLabsActivity::class.java)
                requireContext().startActivity(intent)
            }
            is LabNavigationEvent.NavigateToSurveys -> {
                val intent = Intent(context, SurveyListActivity::class.java)
                requireContext().startActivity(intent)
            }
            LabNavigationEvent.NavigateToChalenges -> {
                val intent = ChallengesActivity.newIntent(requireContext())
                challengesLauncher.launch(intent)
            }
            is LabNavigationEvent.NavigateToFeedback -> {
                val intent = FeedbackActivity.newIntent(requireContext(), event.challengeType)
                feedbackLauncher.launch(intent)
            }
            is LabNavigationEvent.NavigateToVoite -> {
                val intent = VotingActivity.newIntent(requireContext(), event.id)
                votingLauncher.launch(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):
            View {

        // A true activation flag in the arguments triggers the success snackbar once. Removing the
        // key means later view recreations, such as returning from the back stack, read it as
        // absent and don't repeat the snackbar.
        if (arguments?.getBoolean("arg_activation_success") == true) {
            viewModel.onActivationSuccess()
            arguments?.remove("arg_activation_success")
        }

        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                LabTheme(true) {

                    // Each flag is collected only while the lifecycle is at least STARTED, so the
                    // effects below see new values only when the screen is visible.
                    val showSuccess by viewModel.showSuccessSnackbar.collectAsStateWithLifecycle()
                    val showAllVoted by viewModel.showAllVotedSnackbar.collectAsStateWithLifecycle()
                    val showFeedbackSent by viewModel.showFeedbackSentSnackbar.collectAsStateWithLifecycle()
                    val showError by viewModel.showErrorSnackbar.collectAsStateWithLifecycle()
                    // All four effects share one host. SnackbarHostState shows one snackbar at a
                    // time and makes later showSnackbar calls wait until the current one is
                    // dismissed.
                    val snackbarHostState = remember { SnackbarHostState() }

                    // The effect restarts whenever the flag changes. showSnackbar suspends until
                    // the snackbar times out. The finally block resets the flag even if the
                    // coroutine is cancelled, so a true flag is cleared after its one attempt and
                    // is not shown again on the next composition.
                    LaunchedEffect(showSuccess) {
                        if (showSuccess) {
                            try {
                                snackbarHostState.showSnackbar(
                                    message = fireStoreProvider.getString(R.string.lab_enrollment_ok),
                                    actionLabel = "success",
                                    withDismissAction = false,
                                    duration = SnackbarDuration.Short
                                )
                            } finally {
                                viewModel.dismissSuccessSnackbar()
                            }
                        }
                    }

                    // Uses the same show-then-reset pattern as the success effect, clearing the
                    // flag through dismissAllVoted.
                    LaunchedEffect(showAllVoted) {
                        if (showAllVoted) {
                            try {
                                snackbarHostState.showSnackbar(
                                    message = fireStoreProvider.getString(R.string.labs_carousel_vote_success),
                                    actionLabel = "success",
                                    withDismissAction = false,
                                    duration = SnackbarDuration.Short
                                )
                            } finally {
                                viewModel.dismissAllVoted()
                            }
                        }
                    }

                    LaunchedEffect(showFeedbackSent) {
                        if (showFeedbackSent) {
                            try {
                                snackbarHostState.showSnackbar(
                                    message = fireStoreProvider.getString(R.string.challenges_feedback_form_success),
                                    actionLabel = "success",
                                    withDismissAction = false,
                                    duration = SnackbarDuration.Short
                                )
                            } finally {
                                viewModel.dismissFeedbackSent()
                            }
                        }
                    }

                    // Unlike the other three, the error flag is a nullable message. Null shows
                    // nothing, while any non-null string is displayed as given and then cleared.
                    LaunchedEffect(showError) {
                        showError?.let { message ->
                            try {
                                snackbarHostState.showSnackbar(
                                    message = message,
                                    actionLabel = "error",
                                    withDismissAction = false,
                                    duration = SnackbarDuration.Short
                                )
                            } finally {
                                viewModel.dismissErrorSnackbar()
                            }
                        }
                    }

                    // SnackbarHost comes after the Surface inside the Box, so it draws on top of
                    // the screen content.
                    Box(modifier = Modifier.fillMaxSize()) {
                            Surface(
                                modifier = Modifier.fillMaxSize(),
                                color = MaterialTheme.colorScheme.background
                            ) {

                                // The dialog flag and the section states are read here and passed
                                // down, so BonusLabsScreen receives only plain values and
                                // callbacks.
                                val showUnenrollDialog by viewModel.showUnenrollDialog.collectAsStateWithLifecycle()

                                val infoSectionState by viewModel.infoSectionState.collectAsStateWithLifecycle()

                                val questionariesSectionState by viewModel.questionariesSectionState.collectAsStateWithLifecycle()
                                val challengesSectionState by viewModel.challengesSectionState.collectAsStateWithLifecycle()
                                val carouselState by viewModel.carouselState.collectAsStateWithLifecycle()

                                // Clicks are forwarded to view model methods. This fragment starts
                                // other screens only from handleNavigationEvent, which is reached
                                // through the navigationEvent collector in onViewCreated.
                                BonusLabsScreen(
                                    stringsProvider = stringsProvider,
                                    infoSectionState = infoSectionState,
                                    showQuestionnaires = questionariesSectionState,
                                    showChallenges = challengesSectionState,
                                    carouselState = carouselState,
                                    onUnenrollClick = viewModel::onUnenrollClicked,
                                    onAboutLabsClick = viewModel::onAboutClicked,
                                    onNavigateToSurveys = viewModel::onSurveysClicked,
                                    onChallengesClick = viewModel::onChallengesClick,
                                    onCarouselClick = viewModel::onCarouselClick,
                                )

                                // The dialog stays composed while the flag is true. Dismissing or
                                // confirming is handed to the view model, which owns the flag.
                                if (showUnenrollDialog) {
                                    UnenrollDialog(
                                        stringsProvider = stringsProvider,
                                        onDismiss = viewModel::dismissUnenrollDialog,
                                        onConfirm = viewModel::confirmUnenroll,
                                    )
                                }
                            }

                        // The host is anchored at the top centre, below the status bar plus 100dp.
                        // Each snackbar, including its actionLabel of success or error, is drawn
                        // by LabFragmentSnackbarContent.renderSnackbar.
                        SnackbarHost(
                            hostState = snackbarHostState,
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                                .statusBarsPadding()
                                .padding(top = 100.dp),
                            snackbar = { snackbarData -> LabFragmentSnackbarContent.renderSnackbar(snackbarData) }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle, so it ends with the view. repeatOnLifecycle
        // cancels it on stop and restarts it on start, so events are not handled while the
        // fragment is in the background.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                Log.d("LabFragment", "repeatOnLifecycle")
                viewModel.navigationEvent.collect { event ->
                    handleNavigationEvent(event)
                }
            }
        }
        // This runs on every view creation, after the collector is launched. The collector itself
        // begins only once the view lifecycle reaches STARTED.
        viewModel.checkCompletedChallengesWithNoFeedback()
    }

    companion object
}

@Preview
@Composable
fun PreviewLabFragment() {
    LabTheme {
    }
}
