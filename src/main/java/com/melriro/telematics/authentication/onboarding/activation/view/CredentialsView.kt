/*
 * A form view that collects an email, a new password with its confirmation and, in reset mode, a
 * code. It checks each field with a FormValidator and enables the submit button only while
 * FormValidator.isFormValid accepts the whole form. Each field starts with a watcher that only
 * refreshes the button. Error display for email, password and code is attached lazily, the first
 * time the field loses focus with text in it, and a flag keeps that watcher from being added
 * twice. The host fills the email, reads values through the getters, receives submit clicks
 * through listenCompleteActivationClick and can push a generic error that the next field change
 * clears.
 */
package com.melriro.telematics.authentication.onboarding.activation.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.activation.FormValidator
import com.melriro.telematics.databinding.CredentialsViewBinding
import unnamed.fadeTo
import unnamed.hideError
import unnamed.showError
import unnamed.visible

@Suppress("MemberVisibilityCanBePrivate")
class CredentialsView : ConstraintLayout {
    /**
     * All three constructors chain into the three-argument one, which assigns this before any
     * listener is registered, so every handler can read it.
     */
    private lateinit var viewBinding: CredentialsViewBinding

    private val formValidator = FormValidator()

    /**
     * These three flags record whether the live-validation watcher for that field has been
     * attached. Without them, each blur would stack another watcher on the field.
     */
    private var emailLiveValidation = false

    private var passwordLiveValidation = false

    private var codeLiveValidation = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflation must come before the init calls, because each of them registers listeners on views
     * from the binding.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        viewBinding = CredentialsViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initEmailField()
        initCreatePasswordField()
        setupConfirmPasswordField()
    }

    /**
     * On focus gain, text is forced to null, so the empty branch runs and an existing error is
     * hidden only if the field is empty. An invalid address keeps its error while the user edits
     * it. On blur with text, the address is checked once and the live watcher is attached.
     */
    private fun initEmailField() {
        viewBinding.emailAddressEt.setOnFocusChangeListener { _, hasFocus ->
            val text: Editable?
            if (!hasFocus) {
                text = viewBinding.emailAddressEt.text
            } else {
                text = null
            }

            if (text == null || text.isEmpty()) {
                if (viewBinding.emailAddressEt.text.isNullOrEmpty()) {
                    hideEmailError()
                }
            } else {
                if (!formValidator.isEmailValid(viewBinding.emailAddressEt.text.toString())) {
                    showEmailError()
                } else {
                    hideEmailError()
                }
                // The live watcher flags only non-empty invalid text, so clearing the field
                // removes the error instead of showing one.
                if (!emailLiveValidation) viewBinding.emailAddressEt.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (s != null) {
                            if (!formValidator.isEmailValid(s.toString()) && s.isNotEmpty()) {
                                showEmailError()
                            } else {
                                hideEmailError()
                            }
                        }
                        updateActivateButton()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
                emailLiveValidation = true
            }
            updateActivateButton()
        }
        // This base watcher keeps the button in step with the email from the start, before any
        // blur has attached the live watcher.
        viewBinding.emailAddressEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateActivateButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Shows the error by calling fadeTo with its default trailing argument. The hide methods pass
     * 0L instead.
     */
    internal fun showEmailError() {
        viewBinding.emailInvalid.fadeTo(true)
        viewBinding.emailAddressEt.showError()
    }

    internal fun hideEmailError() {
        viewBinding.emailInvalid.fadeTo(false, 0L)
        viewBinding.emailAddressEt.hideError()
    }

    internal fun showCodeError() {
        viewBinding.codeInvalid.fadeTo(true)
        viewBinding.codeEt.showError()
    }

    internal fun hideCodeError() {
        viewBinding.codeInvalid.fadeTo(false, 0L)
        viewBinding.codeEt.hideError()
    }

    private fun initCreatePasswordField() {
        // The adapter shares the validator's criterias list, and assigning its password property
        // drives which criteria the list shows as met.
        val passwordCriteriaAdapter = PasswordCriteriaAdapter(formValidator.criterias)

        viewBinding.passwordCriteriaList.layoutManager =
                LinearLayoutManager(getContext())
        viewBinding.passwordCriteriaList.adapter = passwordCriteriaAdapter

        viewBinding.createPasswordEt.setOnFocusChangeListener { v, hasFocus ->
                onCreatePasswordFocusChanged(passwordCriteriaAdapter, v, hasFocus)
        }

        // This watcher exists from the start. It keeps the criteria list current and rechecks the
        // confirmation against each new password. The complexity error itself appears only through
        // onPasswordChanged.
        viewBinding.createPasswordEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    passwordCriteriaAdapter.password = s.toString()
                    validateConfirmPassword()
                }
                updateActivateButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Returning true consumes the Next action after moving focus. Other actions return false
        // and fall through to default handling.
        viewBinding.createPasswordEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                viewBinding.confirmPasswordEt.requestFocus()
                true
            } else {
                false
            }
        }
    }

    /**
     * indexOf returns 0 whenever the password starts with the confirmation, including an empty
     * confirmation. For example, with password "Secret1", the confirmation "Sec" gives 0 and is
     * hidden, while "Sex" gives -1 and is flagged.
     */
    private fun setupConfirmPasswordField() {
        viewBinding.confirmPasswordEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // While the confirmation is still a prefix of the password, no mismatch is shown
                if (viewBinding.createPasswordEt.text.toString()
                                .indexOf(viewBinding.confirmPasswordEt.text.toString()) != 0
                ) {
                    revalidateConfirmPassword()
                } else {
                    viewBinding.confirmPasswordInvalid.fadeTo(false, 0L)
                    viewBinding.confirmPasswordEt.hideError()
                    updateActivateButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A prefix that was tolerated while typing, such as "Sec", is flagged once the
        // confirmation field loses focus.
        viewBinding.confirmPasswordEt.setOnFocusChangeListener { v, hasFocus ->
            onConfirmPasswordFocusChanged(v, hasFocus)
        }
    }

    /**
     * Makes the code container visible. updateActivateButton passes that visibility as the last
     * argument to isFormValid, so the code counts toward the form only after this call.
     */
    fun enableResetState() {
        viewBinding.codeContainer.visible()
        viewBinding.passwordInfo.visible()
        viewBinding.completeActivateBtn.text = resources.getString(R.string.reset_password_submit)

        viewBinding.codeEt.setOnFocusChangeListener { v, hasFocus ->
            onCodeFocusChanged(v, hasFocus)
        }

        viewBinding.codeEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateActivateButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
    }

    /**
     * When the field is blurred while empty, criteria and complexity are refreshed, but
     * isFirstInput stays unchanged and no live watcher is added. When it is blurred with text,
     * isFirstInput becomes false and the live watcher is attached once. On focus gain, the refresh
     * runs while hasFocus() is true, so validatePasswordComplexity shows the criteria list.
     */
    private fun onCreatePasswordFocusChanged(adapter: PasswordCriteriaAdapter, v: View?, hasFocus: Boolean) {
        val text: Editable?
        if (!hasFocus) {
            if (viewBinding.createPasswordEt.text.isNullOrEmpty()) {
                // An empty Editable is still non-null, so onPasswordChanged runs here with empty
                // text and clears any password error.
                viewBinding.createPasswordEt.text?.let { onPasswordChanged(adapter, it) }
            } else {
                adapter.isFirstInput = false
                viewBinding.createPasswordEt.text?.let { onPasswordChanged(adapter, it) }
                if (!passwordLiveValidation) viewBinding.createPasswordEt.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (s != null) onPasswordChanged(adapter, s)
                        updateActivateButton()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
                passwordLiveValidation = true
                updateActivateButton()
            }
        } else {
            text = viewBinding.createPasswordEt.text
            if (text != null) onPasswordChanged(adapter, text)
        }
    }

    /**
     * The adapter is updated first, then complexity is checked, then the confirmation is rechecked
     * against the new password.
     */
    internal fun onPasswordChanged(criteriaAdapter: PasswordCriteriaAdapter, s: Editable) {
        criteriaAdapter.password = s.toString()
        validatePasswordComplexity(s)
        validateConfirmPassword()
    }

    fun setEmail(email: String?) {
        viewBinding.emailAddressEt.setText(email)
    }

    /**
     * Follows the email focus logic, using isCodeValid: an error already shown stays while the
     * field is focused, and checks happen on blur and then live.
     */
    private fun onCodeFocusChanged(v: View?, hasFocus: Boolean) {
        val text: Editable?
        if (!hasFocus) {
            text = viewBinding.codeEt.text
        } else {
            text = null
        }

        if (text == null || text.isEmpty()) {
            if (viewBinding.codeEt.text.isNullOrEmpty())
                hideCodeError()
        } else {
            if (!formValidator.isCodeValid(viewBinding.codeEt.text.toString())) {
                showCodeError()
            } else {
                hideCodeError()
            }
            if (!codeLiveValidation) viewBinding.codeEt.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        if (!formValidator.isCodeValid(s.toString()) && s.isNotEmpty()) {
                            showCodeError()
                        } else {
                            hideCodeError()
                        }
                    }
                    updateActivateButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            codeLiveValidation = true
        }
        updateActivateButton()
    }

    /**
     * The confirmation is checked only on blur. While typing, the prefix rule in
     * setupConfirmPasswordField applies instead.
     */
    private fun onConfirmPasswordFocusChanged(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            validateConfirmPassword()
        }
    }

    /**
     * An empty confirmation never shows an error. Otherwise the match is decided by
     * isPasswordsTheSame.
     */
    private fun validateConfirmPassword() {
        if (viewBinding.confirmPasswordEt.text == null || viewBinding.confirmPasswordEt.text.isNullOrEmpty()) {
            viewBinding.confirmPasswordInvalid.fadeTo(false, 0L)
            viewBinding.confirmPasswordEt.hideError()
        } else if (formValidator.isPasswordsTheSame(viewBinding.createPasswordEt.text.toString(), viewBinding.confirmPasswordEt.text.toString())) {
            viewBinding.confirmPasswordInvalid.fadeTo(false, 0L)
            viewBinding.confirmPasswordEt.hideError()
        } else {
            viewBinding.confirmPasswordInvalid.fadeTo(true)
            viewBinding.confirmPasswordEt.showError()
        }
    }

    /**
     * A password that meets the criteria keeps the criteria list and title visible only while its
     * field has focus. One that falls short shows them always, but the error only when the text is
     * non-empty, so an empty field lists the criteria without complaining.
     */
    private fun validatePasswordComplexity(s: Editable) {
        if (formValidator.isPasswordComplexEnough(s.toString())) {
            if (viewBinding.createPasswordEt.hasFocus()) {
                viewBinding.passwordCriteriaList.fadeTo(true)
                viewBinding.title.fadeTo(true)
            } else {
                viewBinding.passwordCriteriaList.fadeTo(false, 0L)
                viewBinding.title.fadeTo(false, 0L)
            }
            viewBinding.passwordValid.fadeTo(true)
            viewBinding.passwordInvalid.fadeTo(false, 0L)
            viewBinding.createPasswordEt.hideError()
        } else {
            viewBinding.passwordCriteriaList.fadeTo(true)
            viewBinding.title.fadeTo(true)
            if (s.isNotEmpty()) {
                viewBinding.createPasswordEt.showError()
                viewBinding.passwordInvalid.fadeTo(true)
            } else {
                viewBinding.createPasswordEt.hideError()
                viewBinding.passwordInvalid.fadeTo(false, 0L)
            }
            viewBinding.passwordValid.fadeTo(false, 0L)
        }
    }

    private fun revalidateConfirmPassword() {
        validateConfirmPassword()
        updateActivateButton()
    }

    /**
     * Rebuilds the enabled state from all four texts on every call, then hides the generic error,
     * so any edit or blur clears a message set by showGenericError.
     */
    internal fun updateActivateButton() {
        viewBinding.completeActivateBtn.isEnabled = formValidator.isFormValid(
                viewBinding.emailAddressEt.text.toString(),
                viewBinding.confirmPasswordEt.text.toString(),
                viewBinding.createPasswordEt.text.toString(),
                viewBinding.codeEt.text.toString(),
                viewBinding.codeContainer.visibility == View.VISIBLE
        )
        viewBinding.genericError.fadeTo(false, 0L)
    }

    /**
     * Sets the state directly. The next updateActivateButton call, triggered by any watched text
     * change or blur, recomputes it from the form and replaces this value.
     */
    fun activationButtonClicksAllowed(isAllowed: Boolean) {
        viewBinding.completeActivateBtn.isEnabled = isAllowed
    }

    /**
     * The message stays until the next updateActivateButton call fades it out.
     */
    fun showGenericError(error: CharSequence) {
        viewBinding.genericError.setText(error)
        viewBinding.genericError.fadeTo(true)
    }

    /**
     * Each call replaces the previous click listener on the button.
     */
    fun listenCompleteActivationClick(listener: () -> Unit) {
        viewBinding.completeActivateBtn.setOnClickListener { listener.invoke() }
    }

    /**
     * Reads the code field's text whether or not the code container has been made visible.
     */
    fun getCode() = viewBinding.codeEt.text.toString()

    fun getEmail() = viewBinding.emailAddressEt.text.toString()

    fun getPassword() = viewBinding.createPasswordEt.text.toString()
}
