/*
 * A fragment shows an app-info onboarding screen and closes its activity with RESULT_OK when the
 * user taps close, presses back, or the view model emits CloseScreen. onViewCreated starts
 * collecting the view model's state and effect flows, sets up the binding with the
 * FireStoreProvider, and adjusts window insets. It then sends LoadAppInfoContent. Each state
 * emission rebinds the view and sends page changes back as SelectPage events.
 */
package com.melriro.telematics.getStarted.appinfo

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.getDp
import com.melriro.telematics.databinding.FragmentGetStartAppInfoBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class GetStartedAppInfoFragment : Fragment(R.layout.fragment_get_start_app_info) {

    internal val viewModel: GetStartedAppInfoViewModel by viewModel()
    private val viewBinding: FragmentGetStartAppInfoBinding by FragmentBinding(FragmentGetStartAppInfoBinding::bind)
    private val fireStoreProvider by inject<FireStoreProvider>()

    /* observer data states and events to fill data */
    private fun observeViewState() {
        // Launched on the view's lifecycle, so collection ends when the view is destroyed.
        // repeatOnLifecycle restarts it on each STARTED and cancels it below STARTED, so no state
        // reaches a stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle((Lifecycle.State.STARTED)) {
                viewModel.viewState
                    .onEach(::handleViewState)
                    .launchIn(this)
            }
        }
    }

    companion object {
        fun newInstance() = GetStartedAppInfoFragment()
    }

    private fun closeScreen() {
        // The result is set before finish so the caller of the activity receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * This when is used as an expression, so it must cover every Effect type, and each new effect
     * needs a branch here.
     */
    internal fun handleEffects(effect: GetStartedAppInfoView.Effect) = when (effect) {
        GetStartedAppInfoView.Effect.CloseScreen -> {
            closeScreen()
        }
    }

    /* update UI when view state */
    internal fun handleViewState(state: GetStartedAppInfoView.State) {
        with(viewBinding) {
            // bind runs again on every state emission. The state parameter is not passed; bind is
            // given the fragment and view model instead, and each page change becomes a SelectPage
            // event.
            bind(
                this@GetStartedAppInfoFragment,
                viewModel,
                onPageChanged = {
                    viewModel.onEvent(GetStartedAppInfoView.Event.SelectPage(it))
                }
            )
        }
    }

    /* setup actions with data stored */
    private fun setupBindings() {
        with(viewBinding) {
            // Complete is routed through the view model, which may then emit CloseScreen, while
            // close finishes the activity at once.
            init(
                fireStoreProvider,
                onComplete = {
                    viewModel.onEvent(GetStartedAppInfoView.Event.OnComplete)
                },
                onClose = {
                    closeScreen()
                }
            )
        }
    }


    private fun observeViewEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle((Lifecycle.State.STARTED)) {
                viewModel.viewEffect
                    .onEach(::handleEffects)
                    .launchIn(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback is removed on destroy; it is
        // registered enabled, so back presses close the screen.
        requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            Log.d("GetStartedAppInfoFragment", "onBackPressed")
            isEnabled = true
            closeScreen()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //subscribe to data
        observeViewState()
        observeViewEffects()
        setupBindings()

        // false gives light status bar icons, drawn over this screen's content.
        WindowCompat.getInsetsController(requireActivity().window, view)
            .isAppearanceLightStatusBars = false

        // The top margin equals the status bar height, so the close button sits below the status
        // bar. Returning the insets unchanged lets other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.closeButton) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = statusBarInsets.top
            }
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.completeBtn) { view, insets ->
            val bottomDp = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The margin is the navigation bar inset plus 16.getDp(). For example, an inset of
                // 48 and a getDp result of 42 give a margin of 90.
                bottomMargin = bottomDp + 16.getDp()
            }
            insets
        }

        // This event is sent only after the collectors are launched and the bindings are set up.
        viewModel.onEvent(GetStartedAppInfoView.Event.LoadAppInfoContent)
    }

}
