/*
 * Configures the shared activation screen for the policy owner. onAttach requires an
 * OnBoardingInterface host, and onCreateView sets the policy-owner flag, builds the base view,
 * then sets the toolbar title.
 */
package com.melriro.telematics.authentication.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melriro.telematics.AppConfig
import com.melriro.telematics.OnBoardingInterface
import com.melriro.telematics.R

class OnBoardingPolicyOwnerFragment : OnBoardingActivateBaseFragment() {
    private var onBoardingInterface: OnBoardingInterface? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        onBoardingInterface = if (activity is OnBoardingInterface) activity
        else throw IllegalArgumentException("Containing activity must implement OnBoardingInterface")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is set before super.onCreateView, so the flag is in place while the base view is
        // built.
        setIsPolicyOwner(true)
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (onBoardingInterface != null) {
            val appConfig = AppConfig.getInstance(context)
            // When AppConfig enables guest drivers, the title is the contract-owner string;
            // otherwise it is the generic new-account heading.
            onBoardingInterface?.onSetToolbar(
                if (appConfig.isGuestDriversEnabled) getString(R.string.contract_owner)
                else resources.getString(R.string.active_new_account_button_heading),
                true
            )
        }
        return rootView
    }

    companion object {
        const val TAG = "OnBoardingPolicyOwnerFragment"
    }
}
