/*
 * Shows one info page by reading a title and description from the fragment arguments and rendering
 * both as HTML text in the layout's two text views.
 */
package com.melriro.telematics.getStarted.appinfo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentAppInfoPageBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import unnamed.setHtmlText

class AppInfoPageFragment : Fragment(R.layout.fragment_app_info_page) {
    private val viewBindingDelegate = FragmentBinding(FragmentAppInfoPageBinding::bind)
    private val viewBinding by viewBindingDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments, or no parcelable under the key, both views keep their inflated
        // content.
        arguments?.getParcelable<FireStoreProvider.TitleDescription>(ARG_APP_INFO_PAGE)?.let {
            viewBinding.title.setHtmlText(it.title)
            viewBinding.body.setHtmlText(it.description)
        }
    }

    companion object {
        /**
         * This key must hold the page's TitleDescription parcelable.
         */
        const val ARG_APP_INFO_PAGE = "ARG_APP_INFO_PAGE"
    }
}
