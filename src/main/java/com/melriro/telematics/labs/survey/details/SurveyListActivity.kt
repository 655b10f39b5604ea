/*
 * Runs a two-screen survey flow inside one activity: a list screen and a details screen keyed by a
 * survey id, switched by a Compose navigation graph. The list view model and strings provider come
 * from Koin and are passed into the routes. The nav controller, snackbar state and coroutine scope
 * are created inside the composition and handed to the private helpers as arguments. A submitted
 * survey returns to the list and shows a success snackbar, a reported error shows a snackbar with
 * its message, and leaving the list finishes the activity.
 */
package com.melriro.telematics.labs.survey.details

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.survey.list.SurveyListRoute
import com.melriro.telematics.labs.survey.list.SurveyListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SurveyListActivity : ComponentActivity() {

    /**
     * Resolved through Koin's activity-scoped view model delegate, so both screens and every
     * recomposition reuse one instance, which also survives configuration changes.
     */
    private val viewModel: SurveyListViewModel by viewModel()
    private val stringsProvider: StringsProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // With edge-to-edge drawing, the areas behind the system bars show the window background,
        // so it is painted in the labs colour here.
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.labs_bg_color))
        setContent {
            // Dark theme is forced on whatever the system setting is.
            LabTheme(darkTheme = true) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // These three are remembered, so recomposition does not recreate them. The
                    // scope is cancelled when this composition leaves, which also cancels any
                    // pending snackbar coroutine.
                    val navController = rememberNavController()
                    val snackbarHostState = remember { SnackbarHostState() }
                    val coroutineScope = rememberCoroutineScope()

                    NavHost(
                        navController = navController,
                        startDestination = "survey_list"
                    ) {
                        // This route string must match startDestination and the target used by
                        // popToList.
                        composable(route = "survey_list") {
                            SurveyListRoute(
                                stringsProvider = stringsProvider,
                                viewModel = viewModel,
                                onNavigateToDetails = { id -> navigateToDetails(navController, id) },
                                onBack = { closeActivity() }
                            )
                        }
                        // The id travels as a path segment, so the string built in
                        // navigateToDetails must follow this pattern. For example, id "42" becomes
                        // "survey_details/42".
                        composable(
                            route = "survey_details/{surveyId}",
                            arguments = listOf(navArgument("surveyId") { type = NavType.StringType })
                        ) { backStackEntry ->
                            SurveyDetailsRoute(
                                stringsProvider = stringsProvider,
                                surveyId = backStackEntry.arguments?.getString("surveyId")
                                    .orEmpty(),
                                onBack = { navController.popIfResumed() },
                                onClose = { navController.popToList() },
                                onSubmitted = {
                                    launchSuccess(
                                        scope = coroutineScope,
                                        navController = navController,
                                        snackbarHostState = snackbarHostState
                                    )
                                },
                                onError = { message ->
                                    showError(
                                        scope = coroutineScope,
                                        snackbarHostState = snackbarHostState,
                                        message = message
                                    )
                                }
                            )
                        }
                    }

                    // It is declared after the NavHost in the same Box, so it draws above both
                    // screens. It sits below the status bar plus 100dp.
                    SnackbarHost(
                        hostState = snackbarHostState,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .statusBarsPadding()
                            .padding(top = 100.dp),
                        snackbar = { data -> SurveyListActivityLambdas.snackbarContent(data) }
                    )
                }
            }
        }
    }

    private fun navigateToDetails(navController: NavHostController, surveyId: String) {
        navController.navigate("survey_details/$surveyId")
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * It pops only while the top entry is RESUMED. A second back tap during the exit transition
     * finds the entry no longer resumed, so it cannot also pop the list beneath it.
     */
    private fun NavHostController.popIfResumed() {
        if (currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            popBackStack()
        }
    }

    /**
     * Because inclusive is false, survey_list stays on the stack and becomes the visible screen.
     * The same RESUMED guard stops repeated taps from popping further.
     */
    private fun NavHostController.popToList() {
        if (currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            popBackStack("survey_list", inclusive = false)
        }
    }

    /**
     * It leaves the details screen first so the list is showing under the snackbar. showSnackbar
     * suspends until the snackbar is dismissed, which is why this runs in a coroutine.
     */
    private fun launchSuccess(
        scope: CoroutineScope,
        navController: NavHostController,
        snackbarHostState: SnackbarHostState
    ) {
        scope.launch {
            navController.popBackStack()
            snackbarHostState.showSnackbar(
                message = stringsProvider.getFirebasePlanString(R.string.labs_questionaries_sucess),
                actionLabel = "success",
                duration = SnackbarDuration.Short
            )
        }
    }

    /**
     * The message is shown as given. The literal action label is passed through to the snackbar
     * content lambda along with it.
     */
    private fun showError(
        scope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
        message: String
    ) {
        // If a snackbar is already showing, showSnackbar waits for it to finish before this one
        // appears.
        scope.launch {
            snackbarHostState.showSnackbar(
                message = message,
                actionLabel = "error",
                duration = SnackbarDuration.Short
            )
        }
    }

    companion object
}
