/*
 * Collects an identifier (a phone number, email or login, depending on policyOwner and the
 * configured activation method) and an activation code from the user, then submits them through a
 * VerifyActivationCodeTask. onCreateView inflates the layout, sets up the floating help buttons,
 * and picks the identifier's hint, input type and prefix. onViewCreated then reads the bundle
 * arguments and attaches the click, focus and touch listeners. setIsPolicyOwner has to be called
 * before the view is created, because onCreateView reads policyOwner. The fragment passes itself
 * into the task and implements the error, loading and cancel callbacks (showError, hideLoading,
 * cancelNetworkOperation); fabsExpanded is shared by the main button, collapseFabs and the root
 * touch listener.
 */
package com.melriro.telematics.authentication.onboarding

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.melriro.telematics.AppConfig
import com.melriro.telematics.NetworkOperationListener
import com.melriro.telematics.R
import com.melriro.telematics.authentication.NetworkOperationControls
import com.melriro.telematics.authentication.VerifyActivationCodeTask
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView
import com.melriro.telematics.base.SafeTransactionFragment
import com.melriro.telematics.data.AccountActivationInfo
import com.melriro.telematics.data.FeedBackURL
import com.melriro.telematics.network.api.chat.ChatRepository
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.FragmentUtils
import com.melriro.telematics.view.utilities.ViewUtils
import com.melriro.utility.log.Log
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Open, and the trial flag and info view are protected, so subclasses can build on the same
 * activation form.
 */
open class OnBoardingActivateBaseFragment : SafeTransactionFragment(), TextWatcher,
    NetworkOperationControls, OnboardingErrorListener, OnboardingLoadingListener {

    /**
     * Set through setOnNextListener and only forwarded to the verification task.
     */
    private var onNextListener: OnBoardingListener? = null
    private var activateButton: Button? = null
    private var mainFab: FloatingActionButton? = null
    private var supportFab: ExtendedFloatingActionButton? = null
    private var faqFab: ExtendedFloatingActionButton? = null
    private var helpContainer: View? = null

    /**
     * Defaults to false and is read during onCreateView, so changing it after the view exists does
     * not change the hint or input type.
     */
    private var policyOwner = false
    private var policyNumberContainer: TextInputLayout? = null
    private var activationCodeContainer: TextInputLayout? = null

    private var policyNumber: EditText? = null
    private var activationCode: EditText? = null
    private var policyOwnerCheckBox: AppCompatCheckBox? = null

    /**
     * Filled from the arguments in onViewCreated, which runs before setUpActivateButton, so the
     * button label reflects it.
     */
    protected var mIsTrialDiscount = false
    protected var mWhereYouCanFindCodes: InfoView? = null
    private var networkListener: NetworkOperationListener? = null

    /**
     * When false, the ownership condition in updateActivateButtonState counts as met without the
     * checkbox.
     */
    private var showAccessLocationCheckbox = false
    /**
     * Kept so cancelNetworkOperation can cancel it; each press of the activate button replaces it.
     */
    private var verifyTask: VerifyActivationCodeTask? = null
    /**
     * Stays null unless the arguments carry it, and is passed unchanged into
     * AccountActivationInfo.
     */
    private var email: String? = null
    private var errorInfoView: InfoView? = null
    private var progressBar: ProgressBar? = null
    private var fabsExpanded = false
    private val fireStoreProvider: FireStoreProvider by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    internal val chatRepository: ChatRepository by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Runs after the views are bound. Prefilling the phone text fires onTextChanged, so the button
     * state is recomputed. A missing key leaves the field or email untouched, and the trial flag
     * falls back to false.
     */
    private fun readArguments() {
        val args = arguments
        args?.run {
            val phone = getString("ACTIVATION_PHONE_BUNDLE_KEY")
            phone?.run {
                policyNumber?.setText(phone)
            }
            val email = getString("ACTIVATION_EMAIL_BUNDLE_KEY")
            email?.run {
                this@OnBoardingActivateBaseFragment.email = this
            }
            mIsTrialDiscount = getBoolean("extra is trial discount", false)
        }
    }

    private fun updateActivateButtonState() {
        // Trimming every char up to ' ' drops edge spaces and control characters, so an input of
        // only spaces, such as "   ", counts as empty and keeps the button disabled.
        val policyNumberTxt = policyNumber?.text.toString().trim { it <= ' ' }
        val activationCodeTxt = activationCode?.text.toString().trim { it <= ' ' }
        // Met when the checkbox is ticked, or when the checkbox is not shown at all.
        val bConditionPolicyOwnership =
            policyOwnerCheckBox?.isChecked == true || !showAccessLocationCheckbox
        if (bConditionPolicyOwnership && policyNumberTxt.isNotEmpty() && activationCodeTxt.isNotEmpty()) {
            activateButton?.isEnabled = true
        } else {
            activateButton?.isEnabled = false
        }
    }

    /**
     * The label is "start trial" only for a non-owner in the trial-discount flow; the click
     * handler builds the identifier in one of three ways, chosen by the field's hint and the
     * container's prefix.
     */
    private fun setUpActivateButton() {
        if (!policyOwner && mIsTrialDiscount) {
            activateButton?.text = getString(R.string.start_trial)
        } else {
            activateButton?.text = getString(R.string.activate_account)
        }
        activateButton?.setOnClickListener {
            var sPolicyNumber: String
            // Clears the label while the progress bar shows; hideLoading puts a label back.
            activateButton?.text = ""
            // hide soft keyboard on activation button press
            ViewUtils.hideSoftKeyboard(activity)

            // The hint set in onCreateView decides this branch: for the phone hint only digits are
            // kept, e.g. "+1 (555) 010-0199" becomes "15550100199".
            if (policyNumber?.hint == getString(R.string.phone_number)) {
                sPolicyNumber = filterDigits(policyNumber?.text.toString().trim { it <= ' ' })
            } else if (policyNumberContainer?.prefixText != null) {
                val sPPrefix =
                    policyNumberContainer?.prefixText.toString().replace("-", "")
                val sBasicPolicyNumber = policyNumber?.text.toString()
                sPolicyNumber = sPPrefix + sBasicPolicyNumber.trim { it <= ' ' }
            } else {
                sPolicyNumber = policyNumber?.text.toString().trim { it <= ' ' }
            }

            // The code is trimmed below but, unlike a phone identifier, is not reduced to digits.
            val sActivationCode = activationCode?.text.toString()
            val accountActivationInfo =
                AccountActivationInfo(
                    sPolicyNumber, sActivationCode.trim { it <= ' ' }, policyOwner, email)
            // The listener is told before the task is created and run.
            networkListener?.onNetworkOperationStarted(this)

            progressBar?.visibility = View.VISIBLE

            verifyTask = VerifyActivationCodeTask(this,
                accountActivationInfo,
                mIsTrialDiscount,
                onNextListener,
                networkListener,
                this, this)
            verifyTask!!.execute(policyOwner)
        }
    }

    /**
     * Each time a field gains focus the error view is hidden, and later edits in that field hide
     * it as well.
     */
    private fun setUpFocusChangeListeners() {
        policyNumber?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    hideErrorView()
                    policyNumber?.doAfterTextChanged { hideErrorView() }
                }
            }
        activationCode?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    hideErrorView()
                    activationCode?.doAfterTextChanged { hideErrorView() }
                }
            }
    }


    /**
     * Outside chat working hours the support button gets no click listener. The chat coroutine
     * runs in the view lifecycle scope, so it is cancelled along with the view.
     */
    private fun setUpSupportButton() {
        if (!chatRepository.isChatWorkingHours()) return
        supportFab?.setOnClickListener {
            collapseFabs()
            viewLifecycleOwner.lifecycleScope.launch {
                openChat(this@OnBoardingActivateBaseFragment)
            }
        }
    }


    private fun setUpButtons() {
        // Sets the help container's bottom margin to the navigation bar height so the buttons sit
        // above it, and returns the insets unchanged for other views.
        helpContainer?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { container, insets ->
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val params = container.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = systemInsets.bottom
                container.layoutParams = params
                insets
            }
        }
        supportFab?.text = fireStoreProvider.getString(R.string.button_support_title)
        faqFab?.text = fireStoreProvider.getString(R.string.button_faq_title)
        mainFab?.setOnClickListener {
            // Toggles open or closed; outside chat hours only the FAQ button is animated, and the
            // support button is left as it is.
            fabsExpanded = !fabsExpanded
            if (chatRepository.isChatWorkingHours()) {
                animateFabs(fabsExpanded, faqFab!!, supportFab!!)
            } else {
                animateFabs(fabsExpanded, faqFab!!)
            }
        }
        faqFab?.setOnClickListener {
            collapseFabs()
            // Any failure to open the page is logged and swallowed, so the fragment stays usable.
            try {
                FeedBackURL.openInBrowser(requireContext())
            } catch (e: Exception) {
                Log.d(BaseLoginFragment.TAG, "Unable to open FAQ/Support page $e")
            }
        }
    }

    /**
     * Always animates both buttons closed, regardless of chat hours.
     */
    private fun collapseFabs() {
        fabsExpanded = false
        animateFabs(false, faqFab!!, supportFab!!)
    }

    /**
     * Cannot be cancelled by tapping outside or pressing back; only OK closes it.
     */
    internal fun showErrorDialog(errorMessage: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(fireStoreProvider.getString(R.string.chat_error_title))
            .setMessage(errorMessage)
            .setPositiveButton(R.string.button_ok) { _, _ -> }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Staggers the buttons by index * 50 ms, so the second starts 50 ms after the first. Showing
     * resets each button to invisible and 100 px lower, then slides it up over 200 ms. Hiding sets
     * GONE at the end, so a hidden button takes no space or touches.
     */
    private fun animateFabs(show: Boolean, vararg fabs: ExtendedFloatingActionButton) {
        fabs.forEachIndexed { index, fab ->
            if (show) {
                fab.visibility = View.VISIBLE
                fab.alpha = 0f
                fab.translationY = 100f
                fab.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setStartDelay(index * 50L)
                    .setDuration(200)
                    .start()
            } else {
                fab.animate()
                    .translationY(100f)
                    .alpha(0f)
                    .setStartDelay(index * 50L)
                    .setDuration(200)
                    .withEndAction { fab.visibility = View.GONE }
                    .start()
            }
        }
    }


    /**
     * While the buttons are expanded, a touch on the root view collapses them and consumes the
     * event. Otherwise it returns false, so the touch carries on as usual.
     */
    private fun setUpTouchListener() {
        val decorView = view
        decorView?.setOnTouchListener { _, _ ->
            if (fabsExpanded) {
                collapseFabs()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Character.isDigit also accepts non-ASCII Unicode digits, so those are kept too.
     */
    private fun filterDigits(sPolicyNumber: String): String {
        var res = ""
        for (ch in sPolicyNumber) {
            if (Character.isDigit(ch)) res += ch
        }
        return res
    }

    /**
     * Called from the focus and text listeners, and open to other classes in the module.
     */
    internal fun hideErrorView() {
        errorInfoView?.visibility = View.GONE
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Only this callback reacts. The fragment is registered as the watcher on both fields in
     * onCreateView.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateActivateButtonState()
    }

    /**
     * Does nothing when no task is running; otherwise it cancels the task, drops the reference and
     * re-enables the button. It does not touch the progress bar or the label.
     */
    override fun cancelNetworkOperation() {
        verifyTask?.run {
            cancel()
            verifyTask = null
            activateButton?.isEnabled = true
        }
    }

    /**
     * Hides the spinner and restores the label that the click handler cleared.
     */
    override fun hideLoading() {
        progressBar?.visibility = View.GONE
        activateButton?.text = context?.getString(R.string.activate_account)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The listener may stay null; every use goes through a safe call.
        networkListener = FragmentUtils(this).getListenerForClass(NetworkOperationListener::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_onboarding_policy_owner, container, false)

        activateButton = view.findViewById(R.id.activate_account_btn)
        supportFab = view.findViewById(R.id.fabSupport)
        faqFab = view.findViewById(R.id.fabFaq)
        mainFab = view.findViewById(R.id.fabMain)
        helpContainer = view.findViewById(R.id.helpContainer)
        setUpButtons()
        setUpSupportButton()

        val appCfg = AppConfig.getInstance(context)
        val activationMethod = appCfg.activationMethod
        // Owner with EMAIL shows the email hint; owner with any other method except PHONE_NUMBER
        // shows the login hint; a non-owner, or PHONE_NUMBER, shows the phone hint. The click
        // handler compares against this hint, so it also decides digit filtering.
        val hint: String =
            if (policyOwner && activationMethod != AppConfig.ActivationMethod.PHONE_NUMBER) {
                if (activationMethod == AppConfig.ActivationMethod.EMAIL) {
                    getString(R.string.email_address)
                } else {
                    getString(R.string.activate_account_login)
                }
            } else {
                getString(R.string.phone_number)
            }

        policyNumberContainer = view.findViewById(R.id.policy_number_container)
        policyNumber = view.findViewById(R.id.policy_number)
        mWhereYouCanFindCodes = view.findViewById(R.id.where_you_can_find_codes)

        // An owner under any other method keeps the input type set in the layout.
        if (!policyOwner || appCfg.activationMethod == AppConfig.ActivationMethod.PHONE_NUMBER) {
            policyNumber?.inputType = InputType.TYPE_CLASS_PHONE
        } else if (appCfg.activationMethod == AppConfig.ActivationMethod.EMAIL) {
            policyNumber?.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

        policyNumber?.imeOptions = EditorInfo.IME_ACTION_NEXT
        // The "where to find codes" text is shown only to owners, and only when the config allows
        // it; its string is parsed as HTML.
        if (appCfg.shouldShowWhereYouCanFindCodes()) {
            if (policyOwner) {
                mWhereYouCanFindCodes?.visibility = View.VISIBLE
                val policyOwn: Spanned =
                    Html.fromHtml(fireStoreProvider.getString(
                        R.string.account_activation_contract_owner_info_text))
                mWhereYouCanFindCodes?.setText(policyOwn)
            }
        }

        activationCodeContainer = view.findViewById(R.id.activation_code_container)
        activationCode = view.findViewById(R.id.activation_code)
        activationCode?.imeOptions = EditorInfo.IME_ACTION_DONE
        errorInfoView = view.findViewById(R.id.error_info_view)
        progressBar = view.findViewById(R.id.progress_bar)

        // The field hint is set as well as the container hint, because the click handler reads the
        // field's hint.
        policyNumberContainer?.hint = hint
        activationCodeContainer?.hint = getString(R.string.activate_account_code)
        policyNumber?.hint = hint
        activationCode?.hint = getString(R.string.activate_account_code)

        // These registrations are what make typing recompute the button state.
        policyNumber?.addTextChangedListener(this)
        activationCode?.addTextChangedListener(this)

        policyOwnerCheckBox = view.findViewById(R.id.policy_owner_checkBox)

        policyOwnerCheckBox?.setOnCheckedChangeListener { _, _ -> updateActivateButtonState() }
        // Net effect: when the checkbox is not needed it is hidden; when it is shown it starts
        // unchecked, so the user must tick it before the button can be enabled.
        showAccessLocationCheckbox =
            AppConfig.getInstance(context).shouldShowCheckboxAccessMyLocation()
        policyOwnerCheckBox?.isChecked = showAccessLocationCheckbox
        if (!showAccessLocationCheckbox) {
            policyOwnerCheckBox?.visibility = View.GONE
        } else {
            policyOwnerCheckBox?.isChecked = false
        }

        // Owners keep a non-empty layout prefix, centred beside the input. Non-owners get it
        // cleared; they always have the phone hint, so digit filtering is used before any prefix
        // would matter.
        val prefixText = policyNumberContainer?.prefixText
        if (prefixText != null && prefixText.length > 0) {
            if (policyOwner) {
                // centre the prefix vertically next to the input
                val pfx = policyNumberContainer?.findViewById<AppCompatTextView>(
                    com.google.android.material.R.id.textinput_prefix_text)
                pfx?.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
                pfx?.gravity = Gravity.CENTER
            } else {
                policyNumberContainer?.prefixText = ""
            }
        }

        return view
    }

    /**
     * The arguments are read before setUpActivateButton so the trial flag is known when the label
     * is chosen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setUpActivateButton()
        setUpFocusChangeListeners()
        setUpTouchListener()
    }

    /**
     * Must be called before onCreateView to affect the hint, input type and prefix.
     */
    fun setIsPolicyOwner(isPolicyOwner: Boolean) {
        policyOwner = isPolicyOwner
    }

    fun setOnNextListener(onNextListener: OnBoardingListener?) {
        this.onNextListener = onNextListener
    }

    /**
     * A null message is ignored and leaves the error view as it was.
     */
    override fun showError(message: CharSequence?) {
        message?.run {
            errorInfoView?.visibility = View.VISIBLE
            errorInfoView?.setText(message)
        }
    }

    companion object {
        /**
         * The simple class name, for use as a log tag.
         */
        val TAG = OnBoardingActivateBaseFragment::class.java.simpleName
    }

}
