/*
 * Extension functions that connect the declarations layout to the screen. init sets the texts and
 * forwards switch changes and clicks to the given callbacks. bind copies each new State onto the
 * analytics section. Texts are looked up in the FireStoreProvider by string resource id and shown
 * as HTML.
 */
package com.melriro.telematics.authentication.onboarding.agreement

import android.content.Context
import androidx.core.view.isVisible
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentDeclarationsBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

fun FragmentDeclarationsBinding.init(
  context: Context,
  fireStoreProvider: FireStoreProvider,
  onSwitchChanged: (Boolean) -> Unit,
  onTermsAndConditionsClicked: () -> Unit,
  onPrivacyPolicyClicked: () -> Unit,
  onImpressumClicked: () -> Unit,
  onAcceptClicked: () -> Unit
) {
  bindTexts(fireStoreProvider, context)
  // Android also fires this listener when bind changes isChecked in code. A state update can
  // therefore come back through onSwitchChanged with the same value.
  analyticsSwitch.setOnCheckedChangeListener { _, isChecked ->
    onSwitchChanged(isChecked)
  }
  termsAndConditions.setOnClickListener {
    onTermsAndConditionsClicked()
  }
  privacyPolicy.setOnClickListener {
    onPrivacyPolicyClicked()
  }
  impressum.setOnClickListener {
    onImpressumClicked()
  }
  acceptButton.setOnClickListener {
    onAcceptClicked()
  }
}

fun FragmentDeclarationsBinding.bind(state: DeclarationsView.State) {
  // When the feature flag is off, the whole analytics section is hidden. The switch value is still
  // bound either way.
  analyticsContainer.isVisible = state.featureAnalyticsEnabled
  analyticsSwitch.isChecked = state.analyticsEnabled
}

/**
 * Each title and body is fetched by resource id and rendered as HTML.
 */
private fun FragmentDeclarationsBinding.bindTexts(fireStoreProvider: FireStoreProvider, context: Context) {
  termsTitle.setHtmlText(fireStoreProvider.getString(R.string.terms_title))
  termsBody.setHtmlText(fireStoreProvider.getString(R.string.terms_body))
  analyticsTitle.setHtmlText(fireStoreProvider.getString(R.string.analytics_title))
  analyticsBody.setHtmlText(fireStoreProvider.getString(R.string.analytics_body))
}
