/*
 * Drives the app-info onboarding screen through extensions on its view binding. init wires the
 * buttons once. bind is called again with the view model's current state. When content is loaded,
 * bind attaches the pager adapter and tabs on its first run only, then sets the back, next and
 * complete buttons for the selected page.
 */
package com.melriro.telematics.getStarted.appinfo

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentGetStartAppInfoBinding
import com.melriro.telematics.preferences.FireStoreProvider

fun FragmentGetStartAppInfoBinding.bind(
    parentFragment: Fragment,
    viewModel: GetStartedAppInfoViewModel,
    onPageChanged: (Int) -> Unit,
) {
    val screenState = viewModel.currentState.screenState
    val pageSelected = viewModel.currentState.pageSelected

    // Error and Loading leave every view unchanged.
    when (screenState) {
        GetStartedAppInfoView.ScreenState.Error -> Unit

        is GetStartedAppInfoView.ScreenState.Loaded -> {
            // The null-adapter check limits setup to one run, so later bind calls neither rebuild
            // the adapter nor add more page callbacks.
            if (viewPager2.adapter == null) {
                viewPager2.adapter = ScreenSlidePagerAdapter(screenState.appInfoContent, parentFragment)
                tabLayout.setupWithViewPager(viewPager2, pageSelected)

                // Each selected position, whether from a swipe, a tab tap or the buttons, goes to
                // onPageChanged.
                viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        onPageChanged(position)
                    }
                })
            }

            // With 4 pages lastPage is 3. With a single page it is 0, and the first branch wins,
            // so it shows completeBtn in place of nextButton.
            val lastPage = screenState.appInfoContent.size - 1
            when (pageSelected) {
                0 -> {
                    backButton.visibility = View.GONE
                    nextButton.visibility = if (lastPage == 0) View.GONE else View.VISIBLE
                    // INVISIBLE, unlike GONE, keeps the complete button's space in the layout.
                    completeBtn.visibility = if (lastPage == 0) View.VISIBLE else View.INVISIBLE
                }

                lastPage -> {
                    backButton.visibility = View.VISIBLE
                    nextButton.visibility = View.GONE
                    completeBtn.visibility = View.VISIBLE
                }

                else -> {
                    // Middle pages, such as 1 or 2 of 4, show both navigation buttons.
                    backButton.visibility = View.VISIBLE
                    nextButton.visibility = View.VISIBLE
                    completeBtn.visibility = View.INVISIBLE
                }
            }
        }

        GetStartedAppInfoView.ScreenState.Loading -> Unit
    }
}

fun FragmentGetStartAppInfoBinding.init(
    fireStoreProvider: FireStoreProvider,
    onComplete: () -> Unit,
    onClose: () -> Unit,
) {
    // The label is looked up through fireStoreProvider by its string resource id.
    completeBtn.text = fireStoreProvider.getString(R.string.get_started_about_app_complete_button)

    completeBtn.setOnClickListener { onComplete() }
    backButton.setOnClickListener { goToPreviousPage() }
    nextButton.setOnClickListener { goToNextPage() }
    closeButton.setOnClickListener { onClose() }
}

private fun FragmentGetStartAppInfoBinding.goToNextPage() {
    val currentItem = viewPager2.currentItem
    val itemCount = viewPager2.adapter?.itemCount ?: 0
    // Stops at the last page; with no adapter, itemCount is 0 and nothing moves.
    if (currentItem < itemCount - 1) {
        viewPager2.setCurrentItem(currentItem + 1, true)
    }
}

private fun FragmentGetStartAppInfoBinding.goToPreviousPage() {
    val currentItem = viewPager2.currentItem
    // Does nothing on the first page.
    if (currentItem > 0) {
        viewPager2.setCurrentItem(currentItem - 1, true)
    }
}
