/*
 * Shows the reset-password form and drives it from ResetPasswordViewModel's state flow. A tap on
 * the activation button disables that button and hands the email, code and new password to the
 * view model. The state flow then toggles the activity's progress indicator, or shows an error and
 * re-enables the button. On success it logs in with the email and new password. The login outcome,
 * delivered as LoginSuccess, decides between finishing onboarding and opening the sign-in page.
 */
package com.melriro.telematics.authentication.onboarding.activation.resetPassword.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.melriro.telematics.NetworkOperationListener
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.authentication.Credentials
import com.melriro.telematics.authentication.InitiateUbiLogonListener
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.authentication.onboarding.OnBoardingListener
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.view.ResetPasswordViewModel.ScreenState
import com.melriro.telematics.base.SafeTransactionFragment
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentChangeRecetPasswordBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.NetworkException
import com.melriro.telematics.view.utilities.ViewUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

open class ResetPasswordFragment : SafeTransactionFragment() {
    private val binding: FragmentChangeRecetPasswordBinding by FragmentBinding(
        FragmentChangeRecetPasswordBinding::bind
    )
    private val viewModel: ResetPasswordViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_recet_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            applyNavBarInsetToBottomMargin(mainContainer, 0)
            credentialsView.enableResetState()
        }
        // The toolbar title is set only when the host activity implements OnBoardingInterface.
        val currentActivity = activity
        if (currentActivity is OnBoardingInterface) {
            currentActivity.onSetToolbar(getString(R.string.new_password), true)
        }

        // Pre-fills the email field when the caller passed a user name under USER_NAME_KEY;
        // without it the field is left as it is.
        arguments?.getString(USER_NAME_KEY)?.let { binding.credentialsView.setEmail(it) }
        binding.credentialsView.listenCompleteActivationClick {
            onResetPasswordClicked()
        }
        // Collection starts here and runs in the view lifecycle's scope, so it stops when the view
        // is destroyed.
        observeScreenState()
    }

    private fun observeScreenState() {
        viewModel.state.onEach {
            when (it) {
                // Progress calls are skipped silently when the activity does not implement
                // NetworkOperationListener.
                ScreenState.ShowProgress -> {
                    (activity as? NetworkOperationListener)?.onNetworkOperationStarted(this)
                }

                ScreenState.HideProgress ->
                    (activity as? NetworkOperationListener)?.onNetworkOperationFinished(
                        this
                    )

                // Both error states re-enable the button that onResetPasswordClicked disabled, so
                // the user can retry.
                ScreenState.NetworkError -> {
                    binding.credentialsView.activationButtonClicksAllowed(true)
                    binding.credentialsView.showGenericError(getString(R.string.error_network))
                }

                ScreenState.OtherError -> {
                    binding.credentialsView.activationButtonClicksAllowed(true)
                    binding.credentialsView.showGenericError(getString(R.string.creds_invalid))
                }

                // Logs in with the password just set, reading the email and password back from the
                // form. The log-in listener comes from the view model.
                ScreenState.Success -> {
                    LoginWithTicketTask(
                        requireContext(),
                        InitiateUbiLogonListener(this, viewModel.getLogInListener())
                    )
                        .setCredentials(
                            Credentials(
                                binding.credentialsView.getEmail(),
                                binding.credentialsView.getPassword()
                            )
                        )
                        .execute()
                }

                is ScreenState.LoginSuccess -> {
                    // Login counts as finished only when the code is NA and the session holds a
                    // user profile. Any other code, or a missing profile, sends the user to the
                    // sign-in page instead.
                    if (it.data == NetworkException.ErrorCode.NA) {
                        if (Session.getInstance()
                                .getUserProfile(requireContext()) != null
                        ) {
                            (activity as? OnBoardingListener)?.onLoginFinished(it.data)
                        } else {
                            (activity as? OnBoardingListener)?.openPage(
                                OnBoardingListener.OnBoardingPageType.SIGN_IN,
                                null
                            )
                        }
                    } else {
                        (activity as? OnBoardingListener)?.openPage(
                            OnBoardingListener.OnBoardingPageType.SIGN_IN,
                            null
                        )
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Disables the button before the request so repeated taps cannot start parallel resets. In
     * this fragment, only NetworkError or OtherError turns it back on.
     */
    private fun onResetPasswordClicked() {
        ViewUtils.hideSoftKeyboard(activity)
        binding.credentialsView.activationButtonClicksAllowed(false)
        viewModel.resetPassword(
            binding.credentialsView.getEmail(),
            binding.credentialsView.getCode(),
            binding.credentialsView.getPassword()
        )
    }

    companion object {
        const val SCREEN_NAME = "ResetPassword"

        /**
         * This argument key is read in onViewCreated to pre-fill the email field.
         */
        const val USER_NAME_KEY = "username"
    }
}
