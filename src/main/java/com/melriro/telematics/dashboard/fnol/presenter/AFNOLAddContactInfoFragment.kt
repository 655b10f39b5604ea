/*
 * Shows a contact form for an accident report, fills it with any stored contact and saves what the
 * user enters. Two view-model flows are merged into one `when` dispatch. That dispatch toggles a
 * loading overlay, fills the form, sets the page description and re-enables the next button after
 * a failed upload. After a successful upload it leaves for the set-up screen. Entered data comes
 * back through the form's complete listener, which hides the keyboard and hands the data to
 * `saveContactInfo`.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.melriro.analytics.core.event.trackPageProcess
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.fnol.data.CustomerContactData
import com.melriro.telematics.databinding.AddContactInfoFragmentBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utils.returnOrGoTo
import com.melriro.telematics.view.utilities.ViewUtils
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.gone
import unnamed.visible

class AFNOLAddContactInfoFragment : Fragment(R.layout.add_contact_info_fragment) {

    private val vb: AddContactInfoFragmentBinding by FragmentBinding(AddContactInfoFragmentBinding::bind)
    private val viewModel: AFNOLAddContactViewModel by viewModel()

    private fun showLoading() {
        vb.addContactView.alpha = 0.7f
        // The next button stays disabled after `hideLoading`. Only the upload-error branch turns
        // it back on.
        vb.addContactView.disableNextButton()
        vb.progressBar.visible()
    }

    private fun hideLoading() {
        vb.addContactView.alpha = 1f
        vb.progressBar.gone()
    }

    private fun navigateToSetUp() {
        returnOrGoTo(R.id.aFNOLSetUpFragment)
    }

    private fun observeState() {
        // Null descriptions are dropped before merging, so only real states reach the dispatch.
        // Collection runs in the view lifecycle scope and ends when the view is destroyed.
        merge(viewModel.state, viewModel.description.filterNotNull()).onEach { state ->
            when (state) {
                is AFNOLAddContactViewModel.AddContactInfoState.ShowProgress -> showLoading()
                is AFNOLAddContactViewModel.AddContactInfoState.HideProgress -> hideLoading()

                is AFNOLAddContactViewModel.AddContactInfoState.ContactUploadSuccessfully -> {
                    // No `hideLoading` here, since the screen is left instead.
                    navigateToSetUp()
                }
                is AFNOLAddContactViewModel.AddContactInfoState.ContactUploadError -> {
                    hideLoading()
                    // This must follow `hideLoading`, because `showLoading` disabled the button
                    // and nothing else re-enables it after a failed save.
                    vb.addContactView.enableNextButton()
                }

                is AFNOLAddContactViewModel.AddContactInfoState.ContactLoadSuccessfully -> {
                    fillContactInfo(state.data)
                    hideLoading()
                }
                is AFNOLAddContactViewModel.AddContactInfoState.ContactLoadError -> hideLoading()

                is AFNOLAddContactViewModel.AddContactInfoState.OnTopDescriptionLoaded -> showDescription(
                    state.description
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun fillContactInfo(data: CustomerContactData) {
        vb.addContactView.setOnEnterData(data.firstName, data.lastName, data.phoneNumber)
    }

    private fun setupListeners() {
        vb.addContactView.setUpCompleteListener {
            ViewUtils.hideSoftKeyboard(activity)
            viewModel.saveContactInfo(it)
        }
    }

    private fun showDescription(description: String) {
        vb.addContactView.setPageDescription(description)
    }

    private fun setupToolbar() {
        // The `!!` throws if the top bar has no view with this id.
        val toolbar = vb.topBar.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = getString(R.string.accident)
        // The cast throws unless the host activity is an `AppCompatActivity`.
        if (activity != null)
            (activity as AppCompatActivity).setSupportActionBar(toolbar)

        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reports the screen to analytics as step 4. It runs once per fragment creation, not
        // on each view recreation.
        trackPageProcess(
            getString(R.string.afnol_step3),
            getString(R.string.step),
            getString(R.string.affnol_process_name),
            4,
            getString(R.string.fourth_step_name)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observation starts before the description request, and neither runs until the view
        // reaches STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeState()
            viewModel.getPageDescription()
        }
        // This is called directly, without waiting for STARTED like the block above.
        viewModel.getContactInfo()
        setupToolbar()
        setupListeners()
    }
}
