/*
 * Runs the onboarding declarations screen, where the user flips a consent switch, opens the
 * privacy policy, terms or impressum, and accepts. Clicks from the view binding become
 * DeclarationsView events for the view model. The view model's state flow is bound back onto the
 * views, and its effect flow becomes navigation, a listener call or an error text. After the
 * collectors start, the fragment reads its three arguments and sends them once as ScreenOpened.
 * The host activity supplies the toolbar through OnBoardingInterface, and the caller must set
 * declarationsListener to learn of acceptance.
 */
package com.melriro.telematics.authentication.onboarding.agreement

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norsatia.mobile.log.Log
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.data.AccountActivationInfo
import com.melriro.telematics.databinding.FragmentDeclarationsBinding
import com.melriro.telematics.eula.EulaActivity
import com.melriro.telematics.eula.WebViewActivity
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.NetworkException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeclarationsFragment : Fragment(R.layout.fragment_declarations) {
    /**
     * Set in onAttach only if the host activity implements OnBoardingInterface, and cleared in
     * onDetach, so otherwise the toolbar calls do nothing.
     */
    private var onBoardingInterface: OnBoardingInterface? = null

    private val viewBinding by FragmentBinding(FragmentDeclarationsBinding::bind)
    private val viewModel: DeclarationsViewModel by viewModel()
    private val fireStoreProvider by inject<FireStoreProvider>()

    /**
     * Calling activities should implement these callbacks
     */
    var declarationsListener: DeclarationsListener? = null

    private fun collectViewEffects() {
        // repeatOnLifecycle starts collection each time the view reaches STARTED and cancels it
        // when the view falls below, so effects are only handled while the screen is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect.onEach { effect ->
                    handleEffects(effect)
                }.launchIn(this)
            }
        }
    }

    /**
     * Restarted by the same STARTED rule as the effects, so on each restart the collected state is
     * bound again onto the views.
     */
    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewState.onEach { state ->
                    handleViewState(state)
                }.launchIn(this)
            }
        }
    }

    /**
     * GoForward reaches the host only through declarationsListener, and if that is null the
     * acceptance is dropped. The privacy policy and the terms both open EulaActivity, with true
     * and false as the Boolean argument, and the terms also pass the user id.
     */
    private fun handleEffects(effect: DeclarationsView.Effect) {
        when (effect) {
            is DeclarationsView.Effect.GoForward -> declarationsListener?.onAcceptDeclarations()
            is DeclarationsView.Effect.OpenPrivacyPolicy -> EulaActivity.newActivity(requireContext(), true)
            is DeclarationsView.Effect.OpenImpressum -> WebViewActivity.start(requireContext(), getString(R.string.impressum), R.string.impressum_url)
            is DeclarationsView.Effect.OpenTermsAndConditions -> EulaActivity.newActivity(requireContext(), false, effect.userId)
            is DeclarationsView.Effect.ShowErrorMessage -> showErrorMessage(effect)
        }
    }

    private fun handleViewState(viewState: DeclarationsView.State) {
        viewBinding.bind(viewState)
    }

    private fun configureToolbar() {
        onBoardingInterface?.onSetToolbar(getString(R.string.app_name), true)
        onBoardingInterface?.showToolbar()
    }

    /**
     * The generic text is the fallback. For a NetworkException, two error codes map to fixed
     * strings. Any other code parses errorMessage as JSON and shows its "errorMessage" field, so a
     * body of {"errorMessage":"X"} shows X. If parsing or the field lookup throws, the exception
     * is logged and the generic text stays. Errors of any other type always show the generic text.
     */
    private fun showErrorMessage(effect: DeclarationsView.Effect.ShowErrorMessage) {
        var errorMessage = getString(R.string.generic_error)
        when (val errorType = effect.error) {
            is NetworkException -> {
                try {
                    errorMessage = when (errorType.errorCode) {
                        NetworkException.ErrorCode.NO_INTERNET_CONNECTION -> getString(R.string.error_network)
                        NetworkException.ErrorCode.RESOURCE_NOT_FOUND -> getString(R.string.error_account_not_created)
                        else -> {
                            val httpErrorObject = JSONObject(errorType.errorMessage)
                            httpErrorObject.getString("errorMessage")
                        }
                    }
                } catch (e: Exception) {
                    Log.e(LOG_TAG, "Unexpected server response $e")
                }
            }
        }
        viewBinding.errorInfo.setText(errorMessage)
        // The error stays visible until onAcceptClicked hides it again.
        viewBinding.errorInfo.visibility = View.VISIBLE
    }

    private fun initBindings() {
        // Wires the binding's switch and links to the handlers below, and each handler only
        // forwards a DeclarationsView event to the view model.
        viewBinding.init(
            context = requireContext(),
            fireStoreProvider = fireStoreProvider,
            onSwitchChanged = this::onSwitchChanged,
            onTermsAndConditionsClicked = this::onTermsClicked,
            onPrivacyPolicyClicked = this::onPrivacyPolicyClicked,
            onImpressumClicked = this::onImpressumClicked,
            onAcceptClicked = this::onAcceptClicked
        )
    }

    private fun onSwitchChanged(isChecked: Boolean) = viewModel.onEvent(DeclarationsView.Event.SwitchChanged(isChecked))

    private fun onTermsClicked() = viewModel.onEvent(DeclarationsView.Event.TermsAndConditionsClicked)

    private fun onPrivacyPolicyClicked() = viewModel.onEvent(DeclarationsView.Event.PrivacyPolicyClicked)

    private fun onImpressumClicked() = viewModel.onEvent(DeclarationsView.Event.ImpressumClicked)

    private fun onAcceptClicked() {
        // Hides the previous error before the new accept attempt, so a stale message is not shown
        // while it is processed.
        viewBinding.errorInfo.visibility = View.GONE
        viewModel.onEvent(DeclarationsView.Event.AcceptClicked)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is OnBoardingInterface) onBoardingInterface = activity as OnBoardingInterface
    }

    override fun onDetach() {
        super.onDetach()
        onBoardingInterface = null
    }

    /**
     * initBindings runs before the collectors start, and ScreenOpened is sent last, after both
     * collectors have been launched.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Configure toolbar
        configureToolbar()
        // Init UI data bindings
        initBindings()
        // Handle system window insets
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.scrollContainer) { v: View, insets: WindowInsetsCompat ->
            applyNavigationBarInsets(v, insets)
        }
        // Init ui state listener
        collectViewState()
        // Init ui effect listener
        collectViewEffects()

        arguments?.apply {
            val isPolicyOwner = getBoolean(ARG_IS_POLICY_OWNER, false)
            // ScreenOpened is sent only when the activation info and the user id are both present,
            // and the return skips the error log below. If the arguments are missing or
            // incomplete, the view model never receives ScreenOpened.
            val accountActivationInfo = getParcelable(ARG_ACCOUNT_ACTIVATION_INFO) as AccountActivationInfo?
            val userId = getString(ARG_USER_ID)
            if (isPolicyOwner != null && accountActivationInfo != null && userId != null) {
                viewModel.onEvent(DeclarationsView.Event.ScreenOpened(isPolicyOwner, accountActivationInfo, userId))
                return
            }
        }
        Log.e(LOG_TAG, "Arguments must not be null")
    }

    companion object {
        const val LOG_TAG = "DeclarationsFragment"

        /**
         * Callers must put the fragment arguments under these keys, since onViewCreated reads them
         * back by the same keys.
         */
        const val ARG_IS_POLICY_OWNER = "com.melriro.telematics.authentication.onboarding.EXTRA_IS_POLICY_OWNER"
        const val ARG_ACCOUNT_ACTIVATION_INFO = "com.melriro.telematics.authentication.onboarding.EXTRA_ACCOUNT_ACTIVATION_INFO"
        const val ARG_USER_ID = "com.melriro.telematics.authentication.onboarding.EXTRA_USER_ID"
    }

    /**
     * Told when the declarations have been accepted on the server.
     */
    interface DeclarationsListener {
        fun onAcceptDeclarations()
    }

    /**
     * Adds bottom insets (height of the native navigation bar) to the view bottom margin so the view remains always on the top of the navigation bar
     */
    private fun applyNavigationBarInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Get the bottom inset (height of the navigation bar)
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // Apply the inset as bottom margin to the view
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        // The navigation bar's bottom inset becomes the bottom margin, so an inset of 48 px gives
        // bottomMargin 48. The cast needs the view's parent to supply MarginLayoutParams.
        layoutParams.bottomMargin = navigationBarInsets.bottom
        // Reassigning layoutParams requests a new layout, so the changed margin takes effect.
        v.layoutParams = layoutParams
        // Returning the insets unchanged passes them on without consuming them.
        return insets
    }
}
