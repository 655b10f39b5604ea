package com.melriro.telematics.dashboard.fnol.presenter

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.fnol.data.CustomerContactData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The contact form hands on names and phone only when both names are filled in and the phone is
 * a phone number; each missing or wrong field shows its hint.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddContactInfoViewTest {
    private val view = AddContactInfoView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    private val entered = mutableListOf<CustomerContactData>()

    private fun fill(first: String, last: String, phone: String) {
        view.setOnEnterData(first, last, phone)
        view.findViewById<Button>(R.id.complete_add_info_btn).performClick()
    }

    private fun hint(id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun onlyCompleteDataIsHandedOn() {
        view.setUpCompleteListener { entered += it }

        fill(" ", "Driver", "call me")
        assertTrue(entered.isEmpty())
        assertTrue(hint(R.id.first_name_invalid))
        assertTrue(!hint(R.id.second_name_invalid))
        assertTrue(hint(R.id.phone_number_invalid))

        fill(" Dana ", "Driver", "+49 151 1234567")
        assertEquals(listOf(CustomerContactData("Dana", "Driver", "+49 151 1234567")), entered)
        assertTrue(!hint(R.id.first_name_invalid) && !hint(R.id.phone_number_invalid))
    }
}
