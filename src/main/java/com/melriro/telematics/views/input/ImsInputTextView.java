package com.melriro.telematics.views.input;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.core.lib.R;
import com.melriro.utility.ImsText;

/**
 * A container class that manages the functionality of a {@link TextInputEditText}
 * with {@link TextInputLayout} to provide error highlighting and additional features.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class ImsInputTextView extends RelativeLayout {
    public final TextInputLayout layout;
    public final TextInputEditText editText;
    public final AppCompatImageView icon;

    private ImsInputType inputType;
    private InputTextListener textListener;
    private Validator validator;
    private Handler handler;
    private boolean iconsEnabled;
    private CharSequence requiredMessage;

    /**
     * Creates an {@link ImsInputTextView} programmatically.
     *
     * @param context The Activity (Context) in which this object will exist.
     * @see ImsInputTextView#ImsInputTextView(Context, AttributeSet, int)
     * @see R.layout#ims_input_text_view
     */
    public ImsInputTextView(Context context) {
        this(context, null);
    }

    /**
     * Creates an {@link ImsInputTextView} programmatically.
     *
     * @param context The Activity (Context) in which this object will exist.
     * @param attrs   The attributes defined for this {@link ImsInputTextView}.
     * @see ImsInputTextView#ImsInputTextView(Context, AttributeSet, int)
     * @see R.layout#ims_input_text_view
     */
    public ImsInputTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates an {@link ImsInputTextView} programmatically with the given parameters.
     *
     * @param context      The Activity (Context) in which this object will exist.
     * @param attrs        The attributes defined for this {@link ImsInputTextView}.
     * @param defStyleAttr The style to be applied on top of attributes.
     * @see R.layout#ims_input_text_view
     */
    public ImsInputTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three lookups below need this layout inflated first, and it must contain all three
        // ids, because the fields are final and used without null checks.
        View.inflate(context, R.layout.ims_input_text_view, this);

        layout = findViewById(R.id.ims_input_text_layout);
        editText = findViewById(R.id.ims_input_text_input);
        icon = findViewById(R.id.ims_input_text_icon);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending delayed update, so the 600 ms wait restarts
                // while the user keeps typing.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A delayed update is only scheduled when a listener is set. Without one,
                // validation feedback appears only when focus is lost.
                if (textListener != null) {
                    // The no-argument Handler binds to the calling thread's Looper. Text callbacks
                    // arrive on the UI thread, so onUpdate also runs there.
                    handler = new Handler();
                    // Example: typing "a" at 0 ms and "b" at 400 ms gives a single update at 1000
                    // ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onUpdate();
                        }
                    }, 600);
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field validates and notifies at once, with no delay.
                if (!hasFocus) {
                    ImsInputTextView.this.onUpdate();
                } else if (ImsInputTextView.this.inputType == ImsInputType.PASSNEW &&
                        ImsInputTextView.this.validator != null && !ImsInputTextView.this.hasText()) {
                    // For a new password, focusing an empty field shows the validator's message
                    // right away. With ImsInputValidator this is the required message, or null,
                    // which clears the error when none is set.
                    ImsInputTextView.this.showError(ImsInputTextView.this.validator
                            .getErrorMessage(ImsInputTextView.this));
                }
            }
        });
    }

    /**
     * Creates a new {@link ImsInputTextView} from the defined XML. (No hint and no required error text.)
     *
     * @param type     The {@link ImsInputType} of the {@link ImsInputTextView} being created.
     * @param view     The {@link View} containing the {@link ImsInputTextView}.
     * @param textId   The identifier for the target {@link ImsInputTextView} (within the container).
     * @param hintId   Not used.
     * @return The {@link ImsInputTextView} referenced by the given {@param textId}.
     * @see #initialize(ImsInputType, View, int, int, int)
     */
    public static ImsInputTextView initialize(ImsInputType type, @NonNull View view,
                                              @IdRes int textId, @IdRes int hintId) {
        // Both the hint and the required message are passed as 0, so the field gets no hint and no
        // required check.
        return initialize(type, view, textId,  0,  0,  false);
    }

    /**
     * Creates a new {@link ImsInputTextView} from the defined XML.
     *
     * @param type       The {@link ImsInputType} of the {@link ImsInputTextView} being created.
     * @param view       The {@link View} containing the {@link ImsInputTextView}.
     * @param textId     The identifier for the target {@link ImsInputTextView} (within the container).
     * @param hintId     The identifier for the {@link String} resource to use as the hint.
     * @param requiredId The identifier for the {@link String} resource to use as the error text.
     * @return The {@link ImsInputTextView} referenced by the given {@param textId}.
     * @see #initialize(ImsInputType, View, int, int, int, boolean)
     */
    public static ImsInputTextView initialize(ImsInputType type, @NonNull View view, @IdRes int textId,
                                              @StringRes int hintId, @StringRes int requiredId) {
        return initialize(type, view, textId,  hintId,  requiredId,  false);
    }

    /**
     * Retrieves an {@link ImsInputTextView} from the given {@link View} container.
     *
     * @param type       The {@link ImsInputType} of the {@link ImsInputTextView} being created.
     * @param view       The {@link View} containing the {@link ImsInputTextView}.
     * @param textId     The identifier for the target {@link ImsInputTextView} (within the container).
     * @param hintId     The identifier for the {@link String} resource to use as the hint.
     * @param requiredId The identifier for the {@link String} resource to use as the error text.
     * @param buggy      Not used.
     * @return The {@link ImsInputTextView} referenced by the given {@param textId}.
     */
    public static ImsInputTextView initialize(ImsInputType type, @NonNull View view, @IdRes int textId,
                                              @StringRes int hintId, @StringRes int requiredId, boolean buggy) {
        // textId must name an ImsInputTextView inside view, otherwise the calls below fail.
        final ImsInputTextView edit = view.findViewById(textId);
        edit.setInputType(type);
        edit.setHint(hintId);
        edit.setRequired(requiredId);
        // Always installs a fresh ImsInputValidator, replacing any validator set earlier.
        edit.setValidator(new ImsInputValidator());

        return edit;
    }

    /**
     * Retrieves the error message, if there is one.
     *
     * @return The error text or NULL if there isn't an error.
     */
    @Nullable
    public CharSequence getErrorMessage() {
        // With a validator, the required check is its job. Without one, only an empty field with a
        // required message reports an error.
        return validator != null ? validator.getErrorMessage(this) :
                requiredMessage != null && ImsText.isNullOrEmpty(getText()) ? requiredMessage : null;
    }

    /**
     * Retrieves the type of user input.
     *
     * @return The type of user input used to validate the content.
     */
    public ImsInputType getInputType() {
        return inputType;
    }

    /**
     * Retrieves the requirement error message, if there is one.
     *
     * @return The requirement error text or NULL if there isn't a requirement.
     */
    @Nullable
    public CharSequence getRequiredMessage() {
        return requiredMessage;
    }

    /**
     * Retrieves the content of the {@link TextInputEditText}.
     *
     * @return The trimmed content of the associated {@link TextInputEditText}.
     */
    public String getText() {
        // The text is trimmed, so a field holding only spaces counts as empty for the required
        // checks.
        return editText.getText().toString()
                .trim();
    }

    /**
     * Checks if the text field has content.
     *
     * @return TRUE if the text field isn't null or empty; FALSE, otherwise.
     * @see ImsText#isNullOrEmpty(CharSequence)
     */
    public boolean hasText() {
        return !ImsText.isNullOrEmpty(getText());
    }

    /**
     * Checks if the content is valid as defined by the validator (or is not empty with no validator).
     *
     * @return TRUE if the content is valid as defined by the validator (or is not empty with no validator); FALSE, otherwise.
     * @see Validator#isValid(ImsInputTextView)
     */
    public boolean isValid() {
        // With no validator and no required message, any content is valid, including an empty
        // field.
        return validator != null ? validator.isValid(this) : requiredMessage == null ||
                !ImsText.isNullOrEmpty(getText());
    }

    /**
     * Checks if the input field is visible.
     *
     * @return TRUE if the input field is visible; FALSE, otherwise.
     */
    public boolean isVisible() {
        // Reads the inner layout, to match setVisibility(boolean). The container's own visibility
        // is not consulted.
        return layout.getVisibility() == View.VISIBLE;
    }

    /**
     * Helper method that is called when the user should be notified of an update (e.g. when the
     * content changes or focus changed) via a listener (if assigned) and visually via graphics or
     * text (if a validator is assigned).
     */
    protected void onUpdate() {
        if (validator != null) {
            // A valid field clears the error. An invalid one shows the validator's message.
            showError(validator.isValid(this) ? null : validator.getErrorMessage(this));
            // The OK and error icons share one image view, and they appear only if showIcons(true)
            // was called.
            if (validator.isValid(this)) {
                showOkIcon(true);
            } else {
                showErrorIcon(true);
            }

        }

        if (textListener != null) {
            // The listener gets the full untrimmed Editable, unlike getText().
            textListener.onTextChanged(this, editText.getText());
        }
    }

    /**
     * Sets the clickable state of a field.
     * <p>
     * If enabled, then editable.
     * <p>
     * If disabled, then view only.
     *
     * @param enabled If TRUE, editable; If FALSE, view only.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Making the field unfocusable as well as disabled keeps it from taking focus or the
        // keyboard. Only the child views change; the container's own enabled state is left as is.
        editText.setFocusable(enabled);
        editText.setEnabled(enabled);
        layout.setEnabled(enabled);
    }

    /**
     * Updates the type of user input for this field.
     *
     * @param type The type of input used to validate the user's content.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setInputType(ImsInputType type) {
        inputType = type;
        // TEXT has no case, so the edit text keeps whatever input type it already has.
        switch (type) {
            case EMAIL:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;

            case NUMBER:
                // Only allow integers.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case PASSWORD:
            case PASSCOPY:
            case PASSNEW:
                // All three password kinds share the reveal toggle and the masked text variation.
                // The variation only works combined with TYPE_CLASS_TEXT.
                layout.setPasswordVisibilityToggleEnabled(true);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            case PHONE:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
        return this;
    }

    /**
     * Provides a means of receiving a callback method when the text field content changes.
     *
     * @param listener A class that implements the listener interface.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setTextChangedListener(InputTextListener listener) {
        textListener = listener;
        return this;
    }

    /**
     * Updates the hint message displayed within this field.
     *
     * @param hint The text to use as the hint for this text field; pass NULL to hide the hint.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setHint(@Nullable CharSequence hint) {
        // null turns the hint off but does not clear the previous hint text.
        layout.setHintEnabled(hint != null);
        if (hint != null) {
            layout.setHint(hint);
        }
        return this;
    }

    /**
     * Updates the hint message displayed within this field.
     * <p>
     * This method establishes the hint text a bit differently than {@link #setHint(CharSequence)}.
     * This method provides the ability to update the hint via a string resource instead of directly
     * with text.
     *
     * @param resHint The string resource (XML) to use as the hint for this text field; pass 0 to hide the hint.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setHint(@StringRes int resHint) {
        // Resource ids are never 0, so 0 serves as "no hint".
        layout.setHintEnabled(resHint != 0);
        if (resHint != 0) {
            layout.setHint(layout.getContext().getString(resHint));
        }
        return this;
    }

    /**
     * Updates the requirement error message, if there is one.
     *
     * @param required The text to use as the error text when the user skips this field; pass NULL to bypass this check.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setRequired(@Nullable CharSequence required) {
        requiredMessage = required;
        return this;
    }

    /**
     * Updates the requirement error message, if there is one.
     * <p>
     * This method establishes the required error text a bit differently than {@link #setRequired(CharSequence)}.
     * This method provides the ability to update the required error text via a string resource instead of directly
     * with text.
     *
     * @param resRequired The string resource (XML) to use as the error text when the user skips this field; pass 0 to bypass this check.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setRequired(@StringRes int resRequired) {
        // The string is resolved now, and the resolved text is stored. 0 removes the required
        // check.
        requiredMessage = resRequired != 0 ? layout.getContext().getString(resRequired) : null;
        return this;
    }

    /**
     * Updates the content of the {@link TextInputEditText}.
     * @param text The text to use as the content for this text field; pass NULL to clear the field.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setText(@Nullable CharSequence text) {
        editText.setText(text);
        return this;
    }

    /**
     * Defines the text to provide when an error is encountered; pass NULL to remove the error.
     *
     * @param text The text to use as the error text; pass NULL to remove the error.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView showError(@Nullable CharSequence text) {
        // null turns the error display off. Any other text enables it and shows that text.
        layout.setErrorEnabled(text != null);
        if (text != null) {
            layout.setError(text);
        }
        return this;
    }

    /**
     * Defines the content of the {@link TextInputEditText}.
     * <p>
     * This method defines the text a bit differently than {@link #setText(CharSequence)}.
     * This method provides the ability to update the text via a string resource instead of directly
     * with text.
     *
     * @param text The string resource to use as the content for this text field.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setText(@StringRes int text) {
        editText.setText(text);
        return this;
    }

    /**
     * Defines the validation class to use when notifying the user of an update / error; pass NULL to remove (unsubscribe) the current validator.
     *
     * @param validator The class / interface that defines the content as being valid or providing an error message.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setValidator(@Nullable Validator validator) {
        // With null, isValid and getErrorMessage fall back to the required-message check alone.
        this.validator = validator;
        return this;
    }

    /**
     * Updates the visibility of the input field.
     *
     * @param visible A value indicating whether the input field is to be visible; TRUE == visible; FALSE == gone.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     */
    public ImsInputTextView setVisibility(boolean visible) {
        // GONE, not INVISIBLE, so a hidden field takes no space in the layout.
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Defines whether the OK / error icons may be shown.
     *
     * @param visible If TRUE, display icons; If FALSE, do not display icons.
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     * @see #showErrorIcon(boolean)
     * @see #showOkIcon(boolean)
     */
    public ImsInputTextView showIcons(boolean visible) {
        // This only sets a flag. An icon appears or disappears on the next update or show call.
        iconsEnabled = visible;
        return this;
    }

    /**
     * Updates the visibility of the error icon.
     *
     * @param visible A value indicating whether the error icon is to be visible (only if icons are enabled).
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     * @see #showOkIcon(boolean)
     * @see #showIcons(boolean)
     */
    public ImsInputTextView showErrorIcon(boolean visible) {
        // Since the image view is shared, showErrorIcon(false) also hides an OK icon currently
        // shown.
        icon.setVisibility(iconsEnabled && visible ? View.VISIBLE : View.GONE);
        if (iconsEnabled && visible) {
            icon.setImageResource(R.drawable.ic_imsinput_error);
        }
        return this;
    }

    /**
     * Updates the visibility of the OK icon.
     *
     * @param visible A value indicating whether the OK icon is to be visible (only if icons are enabled).
     * @return A reference to this {@link ImsInputTextView}, for easier assigning of attributes
     * (due to this method's Fluent Interface design).
     * @see #showErrorIcon(boolean)
     * @see #showIcons(boolean)
     */
    public ImsInputTextView showOkIcon(boolean visible) {
        // Since the image view is shared, showOkIcon(false) also hides an error icon currently
        // shown.
        icon.setVisibility(iconsEnabled && visible ? View.VISIBLE : View.GONE);
        if (iconsEnabled && visible) {
            icon.setImageResource(R.drawable.ic_imsinput_ok);
        }
        return this;
    }

    /**
     * Defines an interface that provides callback methods when the text field content changes.
     */
    public interface InputTextListener {
        /**
         * Callback method invoked when the text was changed.
         *
         * @param view The input view that experienced a change to the text field.
         * @param text The updated text value of the text field.
         * @see ImsInputTextView#setTextChangedListener(InputTextListener)
         */
        void onTextChanged(ImsInputTextView view, CharSequence text);
    }

    /**
     * Defines an interface that tells how to validate data being entered for
     * specific types of input.
     */
    public interface Validator {
        /**
         * Provides the desired error message (or NULL if there is no error).
         *
         * @param view The view to validate.
         * @return The expected error message (or NULL if there is no error).
         */
        CharSequence getErrorMessage(@NonNull ImsInputTextView view);

        /**
         * Tests whether the content is valid.
         *
         * @param view The view to validate.
         * @return TRUE if valid; FALSE if invalid.
         */
        boolean isValid(@NonNull ImsInputTextView view);
    }
}
