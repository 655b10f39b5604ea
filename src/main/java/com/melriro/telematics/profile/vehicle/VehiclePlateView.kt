/*
 * Edits a licence plate split across three text fields and tells a caller whether the entry is
 * complete and whether it differs from the starting plate. drawSection is the entry point: it
 * fills the fields from an existing plate, stores the caller's callback, reports the initial
 * state, then sets up listeners in one of two modes. With a starting plate, every edit checks all
 * three parts together. With no plate, each part's watcher is attached on its first focus, and
 * errors appear only for parts the user has typed into, tracked by flags the listener closures
 * share. editedLicensePlate joins the parts back into one string for the edited check.
 */
package com.melriro.telematics.profile.vehicle

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import com.melriro.telematics.databinding.VehiclePlateNewDesignBinding
import com.melriro.telematics.utils.formatLicencePlateToVehicleEdit
import unnamed.hideError
import unnamed.showError

/**
 * A ConstraintLayout holding the three plate-part fields; its listeners and callback do nothing
 * until drawSection has been called.
 */
@StabilityInferred(parameters = 0)
class VehiclePlateView : ConstraintLayout {

    /**
     * Inflated with attachToRoot true, so the layout's fields become children of this view; the
     * initializer runs after whichever super constructor was used, so context is already
     * available.
     */
    private val binding = VehiclePlateNewDesignBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by drawSection and called with isValid and isEdited after state changes; it stays null
     * until then, and every invoke is null-safe, so edits made before setup report nothing.
     */
    private var validationCallback: ((isValid: Boolean, isEdited: Boolean) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    /**
     * Puts the first three entries from formatLicencePlateToVehicleEdit into the three fields, and
     * leaves the fields untouched for a null plate. setText fires any watchers already attached,
     * which is why drawSection calls this before attaching them.
     */
    private fun fillPlateParts(licensePlate: String?) {
        val parts =
            (licensePlate ?: return).formatLicencePlateToVehicleEdit()
        with(binding) {
            plateFirstPartEt.setText(parts[0])
            plateSecondPartEt.setText(parts[1])
            plateThirdPartEt.setText(parts[2])
        }
    }

    /**
     * True only when all three parts are null or whitespace-only; a part holding just a space
     * counts as empty here, but not for the isNullOrEmpty checks in the error rules.
     */
    internal fun isPlateEmpty() = (binding.plateFirstPartEt.text.isNullOrBlank() &&
        binding.plateSecondPartEt.text.isNullOrBlank() && binding.plateThirdPartEt.text.isNullOrBlank())

    /**
     * Clears the errors on all three parts only when the whole plate is blank; when any part has
     * text it does nothing, and the per-part checks that follow decide each error.
     */
    internal fun hideAllErrors() {
        if (isPlateEmpty()) {
            binding.plateFirstPartEt.hideError()
            binding.plateSecondPartEt.hideError()
            binding.plateThirdPartEt.hideError()
        }
    }

    /**
     * Flags each part that is empty while some other part has text, and clears the rest. Example:
     * first 'AB', second and third empty gives errors on the second and third parts; all three
     * empty gives no errors.
     */
    private fun validateAllParts() {
        hideAllErrors()

        if (binding.plateFirstPartEt.text.isNullOrEmpty() && isPlateEmpty().not()) {
            binding.plateFirstPartEt.showError()
        } else {
            binding.plateFirstPartEt.hideError()
        }

        if (binding.plateSecondPartEt.text.isNullOrEmpty() && isPlateEmpty().not()) {
            binding.plateSecondPartEt.showError()
        } else {
            binding.plateSecondPartEt.hideError()
        }

        if (binding.plateThirdPartEt.text.isNullOrEmpty() && isPlateEmpty().not()) {
            binding.plateThirdPartEt.showError()
        } else {
            binding.plateThirdPartEt.hideError()
        }
    }

    /**
     * Same rule as validateAllParts, but a part is flagged only once its flag says the user has
     * typed into it. Example: first part 'AB' with flags true, false, false shows no error on the
     * untouched, empty second and third parts.
     */
    internal fun updateErrorStates(
        isFirstPlateEntered: Boolean,
        isSecondPlateEntered: Boolean,
        isThirdPlateEntered: Boolean,
    ) {
        hideAllErrors()

        if (binding.plateFirstPartEt.text.isNullOrEmpty() && isPlateEmpty().not() && isFirstPlateEntered) {
            binding.plateFirstPartEt.showError()
        } else {
            binding.plateFirstPartEt.hideError()
        }

        if (binding.plateSecondPartEt.text.isNullOrEmpty() && isPlateEmpty().not() &&
            isSecondPlateEntered
        ) {
            binding.plateSecondPartEt.showError()
        } else {
            binding.plateSecondPartEt.hideError()
        }

        if (binding.plateThirdPartEt.text.isNullOrEmpty() && isPlateEmpty().not() && isThirdPlateEntered) {
            binding.plateThirdPartEt.showError()
        } else {
            binding.plateThirdPartEt.hideError()
        }
    }

    /**
     * isValid is true when every part has text or every part is blank, and false for a partly
     * filled plate. isEdited compares the original plate, with null read as empty, against
     * editedLicensePlate. Example: a null plate with all fields empty gives isValid true and
     * isEdited false, since both sides are the empty string.
     */
    private fun notifyStateChanged(licensePlate: String?) {
        hideAllErrors()
        validationCallback?.invoke(
            (
                (
                    binding.plateFirstPartEt.text.isNullOrBlank()
                        || binding.plateSecondPartEt.text.isNullOrBlank()
                        || binding.plateThirdPartEt.text.isNullOrBlank()
                ) && !isPlateEmpty()
            ).not(),
            (licensePlate.orEmpty() != editedLicensePlate),
        )
    }

    /**
     * Used when there is no starting plate. The six flags are locals captured by all three focus
     * listeners and their watchers, so one part's listener can read what another part has
     * recorded.
     */
    private fun attachFocusListeners(licensePlate: String?) {
        // Parts the user has typed into; untouched parts show no error
        var firstPlateEntered = false
        var secondPlateEntered = false
        var thirdPlateEntered = false
        // Parts whose text watcher is already in place
        var firstWatcherAttached = false
        var secondWatcherAttached = false
        var thirdWatcherAttached = false
        // The text watcher is attached when the part first gains focus; losing focus only refreshes
        // error states from the typed flags.
        binding.plateFirstPartEt.onFocusChangeListener =
            View.OnFocusChangeListener view@{ _, hasFocus: Boolean ->
                if (hasFocus.not()) {
                    // Losing focus re-runs the error rules with the current typed flags, so
                    // leaving an untouched empty part shows no error on it.
                    updateErrorStates(
                        firstPlateEntered,
                        secondPlateEntered,
                        thirdPlateEntered,
                    )
                    return@view
                }
                // Keeps a second watcher from being added each time this part gains focus again.
                if (firstWatcherAttached) return@view
                firstWatcherAttached = true
                binding.plateFirstPartEt.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                        ) {
                        }

                        override fun afterTextChanged(p0: Editable?) {
                            // Set before the error check, so this part can show an error as soon
                            // as it is edited, including when it is cleared.
                            firstPlateEntered = true
                            updateErrorStates(
                                firstPlateEntered,
                                secondPlateEntered,
                                thirdPlateEntered,
                            )
                            // isValid always requires this part, and requires the other parts only
                            // once they have been typed into. isEdited is true exactly when all
                            // three parts have text, because licensePlate is null on this path and
                            // so never equals the non-null editedLicensePlate.
                            validationCallback?.invoke(
                                (
                                    (
                                        binding.plateFirstPartEt.text.isNullOrBlank() ||
                                            (
                                                binding.plateSecondPartEt.text.isNullOrBlank() &&
                                                    secondPlateEntered
                                                ) ||
                                            (
                                                binding.plateThirdPartEt.text.isNullOrBlank() &&
                                                    thirdPlateEntered
                                                )
                                        ) &&
                                        isPlateEmpty().not()
                                    ).not(),
                                editedLicensePlate.isNotBlank() && licensePlate != editedLicensePlate,
                            )
                            // Runs after the error update and clears every error only when the
                            // user has emptied all three parts.
                            hideAllErrors()
                            // Moves focus to the second part when the first holds exactly three
                            // characters; any other length stays put.
                            if ("${binding.plateFirstPartEt.text}".length == 3) {
                                binding.plateSecondPartEt.requestFocus()
                            }
                        }
                    },
                )
            }
        binding.plateSecondPartEt.onFocusChangeListener =
            View.OnFocusChangeListener view@{ _, hasFocus: Boolean ->
                if (hasFocus.not()) {
                    updateErrorStates(
                        firstPlateEntered,
                        secondPlateEntered,
                        thirdPlateEntered,
                    )
                    return@view
                }
                if (secondWatcherAttached) return@view
                secondWatcherAttached = true
                binding.plateSecondPartEt.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                        ) {
                        }

                        override fun afterTextChanged(p0: Editable?) {
                            // Marked before the error check, as for the first part, so editing or
                            // clearing this part makes it eligible for an error.
                            secondPlateEntered = true
                            updateErrorStates(
                                firstPlateEntered,
                                secondPlateEntered,
                                thirdPlateEntered,
                            )
                            // The same rule from the second part's side: it is always required,
                            // and the first and third parts only once entered.
                            validationCallback?.invoke(
                                (
                                    (
                                        binding.plateSecondPartEt.text.isNullOrBlank() ||
                                            (
                                                binding.plateFirstPartEt.text.isNullOrBlank() &&
                                                    firstPlateEntered
                                                ) ||
                                            (
                                                binding.plateThirdPartEt.text.isNullOrBlank() &&
                                                    thirdPlateEntered
                                                )
                                        ) &&
                                        isPlateEmpty().not()
                                    ).not(),
                                editedLicensePlate.isNotBlank() && licensePlate != editedLicensePlate,
                            )
                            hideAllErrors()
                            // Moves focus to the third part when the second holds exactly two
                            // characters.
                            if ("${binding.plateSecondPartEt.text}".length == 2) {
                                binding.plateThirdPartEt.requestFocus()
                            }
                        }
                    },
                )
            }
        binding.plateThirdPartEt.onFocusChangeListener =
            View.OnFocusChangeListener view@{ _, hasFocus: Boolean ->
                if (hasFocus.not()) {
                    updateErrorStates(
                        firstPlateEntered,
                        secondPlateEntered,
                        thirdPlateEntered,
                    )
                    return@view
                }

                if (thirdWatcherAttached) return@view
                thirdWatcherAttached = true
                binding.plateThirdPartEt.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                        ) {
                        }

                        override fun afterTextChanged(p0: Editable?) {
                            thirdPlateEntered = true
                            updateErrorStates(
                                firstPlateEntered,
                                secondPlateEntered,
                                thirdPlateEntered,
                            )
                            // The third part is always required here, and the second and first
                            // parts only once they have been typed into.
                            validationCallback?.invoke(
                                (
                                    (
                                        binding.plateThirdPartEt.text.isNullOrBlank() ||
                                            (
                                                binding.plateSecondPartEt.text.isNullOrBlank() &&
                                                    secondPlateEntered
                                                ) ||
                                            (
                                                binding.plateFirstPartEt.text.isNullOrBlank() &&
                                                    firstPlateEntered
                                                )
                                        ) &&
                                        isPlateEmpty().not()
                                    ).not(),
                                editedLicensePlate.isNotBlank() && licensePlate != editedLicensePlate,
                            )
                            // No focus move follows, since the third part is the last field.
                            hideAllErrors()
                        }
                    },
                )
            }
    }

    /**
     * Used when a starting plate exists. Every edit, and every loss of focus, checks all parts
     * together without typed flags, and each edit reports through notifyStateChanged against the
     * original plate. The focus listeners set here replace any set earlier on these fields.
     */
    private fun attachTextWatchers(licensePlate: String) {
        with(binding) {
            plateFirstPartEt.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus.not()) {
                        validateAllParts()
                    }
                }
            // This check runs once at setup, not on each edit. A prefilled three-character first
            // part puts focus on the second part, and the matching check on the second part may
            // then move focus on to the third.
            if ("${plateFirstPartEt.text}".length == 3) {
                plateSecondPartEt.requestFocus()
            }
            plateFirstPartEt.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        validateAllParts()
                        // Validation runs before notifying. The hideAllErrors inside
                        // notifyStateChanged clears errors only when the whole plate is blank, so
                        // errors just set on a partly filled plate stay visible.
                        notifyStateChanged(licensePlate)
                    }
                },
            )

            plateSecondPartEt.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus.not()) {
                        validateAllParts()
                    }
                }
            if ("${plateSecondPartEt.text}".length == 2) {
                plateThirdPartEt.requestFocus()
            }
            plateSecondPartEt.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        validateAllParts()
                        notifyStateChanged(licensePlate)
                    }
                },
            )

            plateThirdPartEt.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus.not()) {
                        validateAllParts()
                    }
                }
            plateThirdPartEt.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int,
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        validateAllParts()
                        notifyStateChanged(licensePlate)
                    }
                },
            )
        }
    }

    /**
     * errorMessage receives (isValid, isEdited) now and after later edits. The order matters: the
     * fields are filled before any watcher exists, so the prefilled text is not treated as a user
     * edit, and the callback is stored before the first notify, so the caller learns the initial
     * state.
     */
    fun drawSection(
        licensePlate: String?,
        errorMessage: (
            isValid: Boolean,
            isEdited: Boolean,
        ) -> Unit,
    ) {
        fillPlateParts(licensePlate)
        validationCallback = errorMessage
        notifyStateChanged(licensePlate)
        // Only the third part gets PlateInputFilter; assigning the array replaces any filters the
        // layout set on that field.
        binding.plateThirdPartEt.filters = arrayOf(PlateInputFilter())
        // run returns the Unit from attachTextWatchers, which is non-null, so the elvis branch
        // runs only for a null plate.
        licensePlate?.run {
            attachTextWatchers(this)
        } ?: run {
            attachFocusListeners(licensePlate)
        }
    }

    /**
     * Empty when any part is null or empty; otherwise it is the first part, a hyphen, then the
     * second and third parts joined. Example: 'ABC', '12', 'D' gives 'ABC-12D'. It is recomputed
     * on every read, so it always matches the current field text.
     */
    val editedLicensePlate: String
        get() {
            return if (
                binding.plateFirstPartEt.text.isNullOrEmpty() ||
                binding.plateSecondPartEt.text.isNullOrEmpty() ||
                binding.plateThirdPartEt.text.isNullOrEmpty()
            ) {
                ""
            } else {
                "${binding.plateFirstPartEt.text}-${binding.plateSecondPartEt.text}${binding.plateThirdPartEt.text}"
            }
        }

    companion object
}
