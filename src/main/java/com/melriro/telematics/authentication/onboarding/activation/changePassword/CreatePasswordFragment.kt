/*
 * Fragment that shows a credentials form for account activation and submits it. onViewCreated
 * reads an AccountActivationInfo from the arguments, falling back to an empty one, and pre-fills
 * the email. A click hides the keyboard, disables the button, copies the trimmed form values into
 * that same info object and runs an ActivateAccountTask. The task's result listener re-enables the
 * button and shows inline errors, or a dialog when auto-login fails.
 */
package com.melriro.telematics.authentication.onboarding.activation.changePassword

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melriro.telematics.NetworkOperationListener
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.authentication.ActivateAccountTask
import com.melriro.telematics.authentication.ActivationResultListener
import com.melriro.telematics.authentication.onboarding.OnBoardingListener
import com.melriro.telematics.base.SafeTransactionFragment
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.data.AccountActivationInfo
import com.melriro.telematics.databinding.FragmentChangeRecetPasswordBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.view.utilities.ViewUtils

/**
 * Handles UI and form submission for a new password.
 * The activation info is read from the arguments bundle.
 */
open class CreatePasswordFragment : SafeTransactionFragment() {

	private val vb: FragmentChangeRecetPasswordBinding by FragmentBinding(FragmentChangeRecetPasswordBinding::bind)
	private var onNextListener: OnBoardingListener? = null
	private var activationInfo: AccountActivationInfo? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_change_recet_password, container, false)

		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		applyNavBarInsetToBottomMargin(this@CreatePasswordFragment, vb.mainContainer, 0)

		// Arguments are read with requireArguments(), so the fragment must be created with a
		// Bundle.
		activationInfo = requireArguments().getParcelable(ACCOUNT_ACTIVATION_INFO)
		if (activationInfo == null) {
			// Fallback object so the password and username writes at activation always have a
			// target.
			activationInfo = AccountActivationInfo()
		}

		(activity as? OnBoardingInterface)?.onSetToolbar(getString(R.string.credentials), false)

		val fragment = this
		vb.credentialsView.listenCompleteActivationClick { startActivation(fragment) }

		activationInfo?.email?.let {
			vb.credentialsView.setEmail(it)
		}
	}

	private fun createActivateAccountTask(): ActivateAccountTask {
		val resultListener = object : ActivationResultListener {
			override fun onAuthFailed() {
				showInvalidCredentialsError()
			}

			// Success is left to the task and its navigation listener, so the button stays
			// disabled here.
			override fun onActivationComplete(activateAccountTask: ActivateAccountTask?) {}

			override fun onAutoLoginError() {
				showAutoLoginError()
			}

			private fun showAutoLoginError() {
				val alertDialog = AlertDialog.Builder(requireContext())
					.setPositiveButton(R.string.button_OK) { dialogInterface, _ ->
						dialogInterface.dismiss()
						// When setOnNextListener was never called, the dialog only closes and no
						// page opens.
						onNextListener?.openPage(OnBoardingListener.OnBoardingPageType.WELCOME, null)
					}.setMessage(requireContext().getString(R.string.error_account_created_login_failed))
					.setCancelable(false).create()

				alertDialog.setOnShowListener {
					// The positive button is restyled on show, when the dialog's buttons exist.
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.allianz_grey2, null))
				}

				alertDialog.show()
			}

			override fun onNetworkError() {
				// Re-enabling lets the user retry, since startActivation disabled the button.
				vb.credentialsView.activationButtonClicksAllowed(true)
				vb.credentialsView.showGenericError(getString(R.string.error_network))
			}

			override fun onAccountExist() {
				showInvalidCredentialsError()
			}

			override fun onOtherError(string: String) {
				showInvalidCredentialsError()
			}

			private fun showInvalidCredentialsError() {
				vb.credentialsView.activationButtonClicksAllowed(true)
				vb.credentialsView.showGenericError(getString(R.string.creds_invalid))
			}
		}

		// Trimmed form values overwrite any password or username that came from the arguments.
		activationInfo?.password = vb.credentialsView.getPassword().trim()
		activationInfo?.username = vb.credentialsView.getEmail().trim()

		// The cast throws if the host activity does not implement NetworkOperationListener.
		val listener = activity as NetworkOperationListener
		// The host is told the operation started before the task is built and executed.
		listener.onNetworkOperationStarted(this)
		return ActivateAccountTask(this, activationInfo, onNextListener, listener, resultListener, activity)
	}

	private fun startActivation(fragment: CreatePasswordFragment) {
		ViewUtils.hideSoftKeyboard(fragment.activity)
		// Blocks repeat submissions until an error callback re-enables the button. Success and
		// auto-login failure leave it disabled.
		fragment.vb.credentialsView.activationButtonClicksAllowed(false)

		fragment.createActivateAccountTask().execute()
	}

	companion object {
		/**
		 * Bundle key under which callers pass the activation info to this fragment.
		 */
		const val ACCOUNT_ACTIVATION_INFO = "account activation info"
		val TAG: String = CreatePasswordFragment::class.java.simpleName
	}


	fun setOnNextListener(listener: OnBoardingListener) {
		this.onNextListener = listener
	}

}
