/*
 * Supplies a ViewPager2 with one AppInfoPageFragment per title/description entry, and hands each
 * page its entry as a Parcelable argument.
 */
package com.melriro.telematics.getStarted.appinfo

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melriro.telematics.preferences.FireStoreProvider

class ScreenSlidePagerAdapter(
    private val appInfoContent: List<FireStoreProvider.TitleDescription>,
    fa: Fragment
) : FragmentStateAdapter(fa) {


    override fun getItemCount(): Int = appInfoContent.size
    override fun createFragment(position: Int): Fragment {
        val fragment = AppInfoPageFragment()
        fragment.arguments = Bundle().apply {
            // Passing the entry through arguments lets the framework recreate the fragment with
            // its data intact.
            putParcelable("ARG_APP_INFO_PAGE", appInfoContent[position])
        }
        return fragment
    }
}
