/*
 * Runs the forgot-password screen. The user enters an email, which is checked locally before the
 * view model is asked to send a reset code. The view model's state flow then drives the progress
 * indicator, the error messages, the move to the reset step and the HTML header text. The send
 * button stays enabled only while the field is not empty.
 */
package com.melriro.telematics.authentication.onboarding.activation.forgotPassword.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.melriro.telematics.NetworkOperationListener
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.OnBoardingListener
import com.melriro.telematics.authentication.onboarding.activation.FormValidator
import com.melriro.telematics.base.SafeTransactionFragment
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.databinding.FragmentForgotPasswordBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.view.utilities.ViewUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.fadeTo
import unnamed.hideError
import unnamed.setHtmlText
import unnamed.showError

class ForgotPasswordFragment : SafeTransactionFragment() {

    private val viewModel: ForgotPasswordViewModel by viewModel()
    private val vb by FragmentBinding(FragmentForgotPasswordBinding::bind)

    /**
     * Checks the email on the device before any network request is made.
     */
    private val formValidator = FormValidator()

    companion object {
        // Argument key for an email that prefills the field; it is read once and then cleared.
        const val USER_NAME_KEY = "username"
        const val SCREEN_NAME = "ForgotPassword"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyNavBarInsetToBottomMargin(vb.forgotPassword, 0)

        if (activity is OnBoardingInterface) {
            (activity as OnBoardingInterface).onSetToolbar(getString(R.string.forgot_password_header), true)
        }

        // Prefills the field and enables the button to match. Setting arguments to null means a
        // later onViewCreated, such as after returning from the back stack, does not overwrite
        // what the user has typed since.
        arguments?.getString(USER_NAME_KEY)?.let {
            vb.emailAddressEt.setText(it)
            setSendButtonEnabled(it)
            arguments = null
        }

        // Only a valid email reaches requestCode. An invalid one shows the inline error and adds a
        // watcher that re-runs validation on each later edit.
        vb.sendCodeBtn.setOnClickListener {
            if (validateEmail()) {
                ViewUtils.hideSoftKeyboard(activity)
                viewModel.requestCode(vb.emailAddressEt.text.toString())
            } else {
                // After a failed attempt, re-validate on every edit
                vb.emailAddressEt.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        vb.genericError.fadeTo(false, 0L)
                        vb.sendCodeBtn.isEnabled = !s.isNullOrEmpty()
                        validateEmail()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }
        }

        // Goes to the reset step with a null email, for users who already hold a code.
        vb.forgotPasswordHaveCode.setOnClickListener {
            if (activity is OnBoardingListener) {
                (activity as OnBoardingListener).resetPassword(null)
            }
        }

        // On every edit, the generic error is hidden at once (duration 0L), and the button is
        // enabled only for non-empty text. For example, deleting the last character disables it.
        vb.emailAddressEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vb.genericError.fadeTo(false, 0L)
                vb.sendCodeBtn.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // State collection starts before the header content is requested; that content comes back
        // as ShowContent.
        observeState()

        viewModel.getContentFromFireStore()

        ViewUtils.hideSoftKeyboard(activity)
    }

    private fun setSendButtonEnabled(s: String) {
        vb.sendCodeBtn.isEnabled = s.isNotEmpty()
    }

    private fun observeState() {
        // Collected in viewLifecycleOwner's scope, so collection ends when the view is destroyed
        // and vb is only touched while the view exists. Progress states are passed to the activity
        // only if it implements NetworkOperationListener.
        viewModel.state.onEach { state ->
            when (state) {
                ForgotPasswordViewModel.ScreenState.ShowProgress -> {
                    (activity as? NetworkOperationListener)?.onNetworkOperationStarted(this)
                }
                ForgotPasswordViewModel.ScreenState.HideProgress -> {
                    (activity as? NetworkOperationListener)?.onNetworkOperationFinished(this)
                }
                ForgotPasswordViewModel.ScreenState.NetworkError -> {
                    showGenericError(getString(R.string.error_network))
                }
                ForgotPasswordViewModel.ScreenState.OtherError -> {
                    showGenericError(getString(R.string.creds_invalid))
                }
                // Passes the email currently in the field to the reset step.
                ForgotPasswordViewModel.ScreenState.Success -> {
                    (activity as? OnBoardingListener)?.resetPassword(vb.emailAddressEt.text.toString())
                }
                is ForgotPasswordViewModel.ScreenState.ShowContent -> {
                    // Empty content leaves the layout's default header text in place.
                    if (state.content.isNotEmpty()) {
                        vb.topContent.setHtmlText(state.content)
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Shared by the network and other failure states, and cleared by the text watchers on the next
     * edit.
     */
    private fun showGenericError(errorText: CharSequence) {
        vb.genericError.setText(errorText)
        vb.genericError.fadeTo(true)
    }

    private fun hideEmailError() {
        vb.emailInvalid.fadeTo(false, 0L)
        vb.emailAddressEt.hideError()
    }

    private fun showEmailError() {
        vb.emailInvalid.fadeTo(true)
        vb.emailAddressEt.showError()
    }

    /**
     * Returns whether the field holds a valid email and, as a side effect, shows or hides the
     * inline email error to match.
     */
    fun validateEmail(): Boolean {
        return if (formValidator.isEmailValid(vb.emailAddressEt.text.toString())) {
            hideEmailError()
            true
        } else {
            showEmailError()
            false
        }
    }
}
