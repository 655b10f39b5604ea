package com.melriro.telematics.dashboard.fnol.presenter

import android.content.Context
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.fnol.data.CustomerContactData
import com.melriro.telematics.databinding.AddContactInfoViewBinding
import unnamed.setHtmlText

/**
 * The accident assistant's contact form: first name, last name and phone number. Next hands the
 * data to the complete listener only when both names are filled in and the phone number is one;
 * each invalid field shows its hint below it.
 */
class AddContactInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AddContactInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var completeListener: ((CustomerContactData) -> Unit)? = null

    init {
        binding.firstNameContainer.hint = context.getString(R.string.first_name)
        binding.secondNameContainer.hint = context.getString(R.string.last_name)
        binding.phoneNumberContainer.hint = context.getString(R.string.phone_number)
        binding.firstNameInvalid.setText(context.getString(R.string.afnol_first_name_invalid))
        binding.secondNameInvalid.setText(context.getString(R.string.afnol_last_name_invalid))
        binding.phoneNumberInvalid.setText(context.getString(R.string.afnol_phone_number_invalid))
        binding.firstNameInvalid.isVisible = false
        binding.secondNameInvalid.isVisible = false
        binding.phoneNumberInvalid.isVisible = false
        binding.completeAddInfoBtn.setText(R.string.next_button_title)
        binding.completeAddInfoBtn.setOnClickListener { onComplete() }
    }

    fun setPageDescription(description: String) {
        binding.description.setHtmlText(description)
    }

    fun setOnEnterData(firstName: String, lastName: String, phoneNumber: String) {
        binding.firstNameEt.setText(firstName)
        binding.secondNameEt.setText(lastName)
        binding.phoneNumberEt.setText(phoneNumber)
    }

    fun setUpCompleteListener(listener: (CustomerContactData) -> Unit) {
        completeListener = listener
    }

    fun enableNextButton() {
        binding.completeAddInfoBtn.isEnabled = true
    }

    fun disableNextButton() {
        binding.completeAddInfoBtn.isEnabled = false
    }

    private fun onComplete() {
        val firstName = binding.firstNameEt.text?.toString()?.trim().orEmpty()
        val lastName = binding.secondNameEt.text?.toString()?.trim().orEmpty()
        val phoneNumber = binding.phoneNumberEt.text?.toString()?.trim().orEmpty()
        val phoneValid = Patterns.PHONE.matcher(phoneNumber).matches()
        binding.firstNameInvalid.isVisible = firstName.isEmpty()
        binding.secondNameInvalid.isVisible = lastName.isEmpty()
        binding.phoneNumberInvalid.isVisible = !phoneValid
        if (firstName.isNotEmpty() && lastName.isNotEmpty() && phoneValid) {
            completeListener?.invoke(CustomerContactData(firstName, lastName, phoneNumber))
        }
    }
}
