/*
 * Configures the shared activation screen for a guest driver. onAttach requires the host to
 * implement OnBoardingInterface, then onCreateView reads the trial-discount argument, sets the
 * toolbar title and clears the policy-owner flag before the base view is built, and onViewCreated
 * fills the info view once it exists.
 */
package com.melriro.telematics.authentication.onboarding

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.utility.android.ImsPreferences
import org.koin.android.ext.android.inject

/**
 * An onboarding activation screen for guest drivers. <br>
 * This is a standard activation screen ([OnBoardingActivateBaseFragment]) with the following
 * specificities:
 *  - the title depends on the account's trial status ("IsTrial" preference).
 *  - the information view shows a specific text
 *  (R.string.account_activation_guest_driver_info_text)
 */
class OnBoardingGuestDriverFragment : OnBoardingActivateBaseFragment() {
    private val fireStoreProvider: FireStoreProvider by inject()
    private var title: String? = null
    private var onBoardingInterface: OnBoardingInterface? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host is checked at attach time, so onBoardingInterface is non-null afterwards, and a
        // host of any other type throws IllegalArgumentException.
        onBoardingInterface = if (activity is OnBoardingInterface) activity
        else throw IllegalArgumentException("Containing activity must implement OnBoardingInterface")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        arguments?.let {
            // Without an arguments bundle mIsTrialDiscount keeps its prior value, and a bundle
            // lacking the key gives false.
            mIsTrialDiscount = it.getBoolean(EXTRA_IS_TRIAL_DISCOUNT, false)
        }
        if (onBoardingInterface != null) {
            // Only a false "IsTrial" value yields the guest driver title; any other result uses
            // the try-and-buy label with the app name inserted.
            title = when (ImsPreferences.getBoolean(activity, "IsTrial")) {
                false -> getString(R.string.guest_driver)
                else -> getString(R.string.activate_try_and_buy_label, getString(R.string.app_name))
            }
            onBoardingInterface?.onSetToolbar(title!!, true)
        }
        // This runs before super.onCreateView, so the flag is already false while the base view is
        // created.
        setIsPolicyOwner(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If mWhereYouCanFindCodes is null, both steps are skipped without error.
        mWhereYouCanFindCodes?.visibility = View.VISIBLE
        mWhereYouCanFindCodes?.setText(Html.fromHtml(fireStoreProvider.getString(R.string.account_activation_guest_driver_info_text)))
    }

    companion object {
        const val TAG = "OnBoardingGuestDriverFragment"
        const val EXTRA_IS_TRIAL_DISCOUNT = "extra is trial discount"
    }
}
