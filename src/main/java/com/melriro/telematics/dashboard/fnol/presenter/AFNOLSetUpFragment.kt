/*
 * Runs the screen where the user turns the FNOL accident feature on or off with a switch, above a
 * list of the user's vehicles and a description loaded by the view model. The view model emits
 * AccidentAssistantState values, and handleState turns each one into the switch position, the
 * title text, crash detection on or off through ImsBleManager, and progress visibility. Turning
 * the switch on checks notifications and then shows an install dialog whose button sends the
 * subscription request. Turning it off shows a confirmation dialog that sends the unsubscribe
 * request. The dialogs never set the final switch state; the states that come back do.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.analytics.core.event.TrackPageEvent
import com.melriro.analytics.core.event.trackPage
import com.melriro.analytics.core.event.trackPageProcess
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.R
import com.melriro.telematics.base.applyNavBarInsetToBottomMargin
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.AccidentAssistantSetUpFragmentBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utility.fromHtml
import com.melriro.telematics.utils.returnToTopScreenById
import com.melriro.utility.android.ImsPreferences
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.gone
import unnamed.invisible
import unnamed.setHtmlText
import unnamed.visible

class AFNOLSetUpFragment : Fragment(R.layout.accident_assistant_set_up_fragment) {

    private val viewBinding = FragmentBinding(AccidentAssistantSetUpFragmentBinding::bind)
    /**
     * All view access in this class goes through vb, the delegated view binding.
     */
    val vb by viewBinding

    private val viewModel by viewModel<AFNOLSetUpViewModel>()

    private fun showDescription(description: String) {
        vb.description.setHtmlText(description)
    }

    /**
     * Runs from onViewCreated and again after OnSubscribeFNOL, which reinstalls the action bar and
     * navigation listener; isFnolActive is evaluated on each click, not at install time.
     */
    private fun setupToolbar() = vb.topBar.run {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!

        toolbar.title = getString(R.string.accident)

        activity?.run {
            (this as AppCompatActivity).setSupportActionBar(toolbar)

            toolbar.setNavigationOnClickListener {
                // Once set up, go back to the menu if it is on the back stack, else to the dashboard
                if (isFnolActive()) {
                    // Scans the live back stack for a destination whose display name contains
                    // "menuFragment"; if one is found, popping with inclusive = false leaves the
                    // menu on top, otherwise the app returns to the dashboard.
                    var isMenuFragmentFound = false
                    findNavController().currentBackStack.value.forEach {
                        if (it.destination.displayName.contains("menuFragment")) isMenuFragmentFound = true
                    }
                    if (isMenuFragmentFound) {
                        findNavController().popBackStack(R.id.menuFragment, inclusive = false)
                    } else {
                        returnToTopScreenById(R.id.action_global_dashboard)
                    }
                } else findNavController().popBackStack()
            }
        }
    }

    private fun setupVehicleList() {
        val vehicles = Automobiles.getInstance().vehicles

        // A null vehicle array becomes an empty adapter, so the list shows nothing instead of
        // failing.
        val vehicleInfoAdapter = VehicleInfoAdapter(vehicles ?: emptyArray())
        val layoutManager = LinearLayoutManager(requireContext())

        vb.vehicleList.run {
            setLayoutManager(layoutManager)
            setAdapter(vehicleInfoAdapter)
        }
    }

    private fun showCancelDialog() {
        // Not cancelable, so the user must pick a button: OK sends the unsubscribe request, and
        // Cancel re-checks the switch that the click just unchecked. Either way, the final switch
        // state comes from FNOLUnsubscribed or OnUnSubscribeFNOLError.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.contact_customer_service_are_you_sure)
            .setMessage(R.string.contact_customer_service)
            .setPositiveButton(R.string.permissions_button_ok) { _, _ ->
                val pageId = getString(R.string.aflol_decline_page_id)
                val helpName = getString(R.string.aflol_help_name2)
                val helpValue = getString(R.string.aflol_help_value2)
                val helpSource = getString(R.string.aflol_source_value2)
                trackPage(pageId, TrackPageEvent.ExtraData.HelpText(helpName, helpValue, helpSource))

                viewModel.sendAfnolUnsubscribeRequest()
                // These two preferences are reset before crash detection is turned off, ahead of
                // the server reply; OnUnSubscribeFNOLError turns detection back on.
                ImsPreferences.putBoolean(requireContext(), "neverShowDriveDotAgain", false)
                ImsPreferences.putBoolean(requireContext(), "shouldShowMobileDataPopup", true)
                ImsBleManager.disableCrashDetection()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                setFnolEnabled(true)
            }
            .setCancelable(false)
            .create()

        // Dialog buttons exist only once the dialog is shown, so the colour is applied in the show
        // listener.
        dialog.setOnShowListener {
            (dialog.getButton(DialogInterface.BUTTON_POSITIVE)).setTextColor(
                resources.getColor(
                    R.color.allianz_blue8,
                    null
                )
            )
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showContent() {
        vb.infoContainer.visible()
        vb.mainContainer.visible()
        vb.scrollContainer.visible()
    }


    /**
     * Done is the only way out of this dialog, and it is the only place that sends the
     * subscription request.
     */
    private fun showDriveDotDialog() {

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.install_drive_dot))
            .setPositiveButton(R.string.done) { _, _ ->
                val pageId = getString(R.string.aflol_setup_page_id)
                val helpName = getString(R.string.aflol_help_name1)
                val helpValue = getString(R.string.aflol_help_value1)
                val helpSource = getString(R.string.aflol_source_value1)

                trackPage(pageId, TrackPageEvent.ExtraData.HelpText(helpName, helpValue, helpSource))
                viewModel.sendAfnolSubscriptionRequest()
            }
            .setMessage(requireContext().getString(R.string.install_drive_dot_message).fromHtml())
            .setCancelable(false)
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // The message view is looked up after show() so that the HTML links in it become
        // clickable.
        dialog.findViewById<View>(android.R.id.message)?.let {
            (it as TextView).movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Unlike the other dialogs, this one can be dismissed; dismissing it skips the install dialog,
     * so the switch stays off and no request is sent.
     */
    private fun showNotificationsOffDialog() {
        val title = SpannableString(getString(R.string.notifications_turned_off))
        title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setPositiveButton(R.string.afnol_btn_ok) { _, _ ->
                showDriveDotDialog()

            }
            .setMessage(requireContext().getString(R.string.notifications_turned_off_message).fromHtml())
            .setCancelable(true)
            .create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // getButton returns the button only after show(), which is why this call follows it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .apply { isAllCaps = false }
    }

    /**
     * Every call with true sends the step 5 analytics event, including the FNOLEnabled status on
     * load and the Cancel path of the confirmation dialog. The adapter is then redrawn in full so
     * each row reflects the new flag.
     */
    private fun setFnolEnabled(enabled: Boolean) {
        if (enabled) {
            val pageId = getString(R.string.afnol_success)
            val status = getString(R.string.success)
            val processName = getString(R.string.affnol_process_name)
            val step = 5
            val stepName = getString(R.string.fifth_step_name)

            trackPageProcess(pageId, status, processName, step, stepName)
        }

        vb.afnolSwitcher.isChecked = enabled
        (vb.vehicleList.adapter as? VehicleInfoAdapter)?.run {
            fnolEnabled = enabled
            notifyDataSetChanged()
        }
    }

    private fun enableFnol() {
        // The switch is unchecked before the notifications dialog appears, so it stays off unless
        // a later subscribe state turns it on.
        if (!FNOLUIHelper.areNotificationsEnabled(requireContext())) {
            setFnolEnabled(false)
            showNotificationsOffDialog()
        } else showDriveDotDialog()
    }

    private fun onFnolEnabled() {
        // Clears the stored marker for the accident notifier notification, then turns on BLE crash
        // detection.
        ImsPreferences.removeString(activity, "accidentNotifierNotifShown")
        ImsBleManager.enableCrashDetection()
    }

    /**
     * A when over every state; each branch that changes the switch also sets the matching activate
     * or deactivate title.
     */
    private fun handleState(state: AFNOLSetUpViewModel.AccidentAssistantState) = when (state) {
        is AFNOLSetUpViewModel.AccidentAssistantState.FNOLEnabled -> {
            onFnolEnabled()
            setFnolEnabled(true)
            vb.accidentTitle.setText(R.string.accident_report_deactivate)

        }
        is AFNOLSetUpViewModel.AccidentAssistantState.OnSubscribeFNOL -> {
            onFnolEnabled()
            setFnolEnabled(true)
            // Both a successful subscribe and a successful unsubscribe record the flow as
            // complete, which isFnolActive and loadInitialState both read.
            viewModel.saveCompleteAFNOLFlow()
            // Reinstalled so the back arrow uses the completed-flow path from now on.
            setupToolbar()
            vb.accidentTitle.setText(R.string.accident_report_deactivate)
        }
        is AFNOLSetUpViewModel.AccidentAssistantState.FNOLDisabled -> {
            setFnolEnabled(false)
            vb.accidentTitle.setText(R.string.accident_report_activate)
        }
        is AFNOLSetUpViewModel.AccidentAssistantState.OnSubscribeFNOLError -> {
            setFnolEnabled(false)
        }
        is AFNOLSetUpViewModel.AccidentAssistantState.OnUnSubscribeFNOLError -> {
            // Crash detection was already turned off when the user confirmed, so a failed
            // unsubscribe turns it back on and re-checks the switch.
            ImsBleManager.enableCrashDetection()
            setFnolEnabled(true)
        }
        is AFNOLSetUpViewModel.AccidentAssistantState.FNOLUnsubscribed -> {
            ImsBleManager.disableCrashDetection()
            setFnolEnabled(false)
            viewModel.saveCompleteAFNOLFlow()
            vb.accidentTitle.setText(R.string.accident_report_activate)
        }
        is AFNOLSetUpViewModel.AccidentAssistantState.OnAfnolDescriptionLoaded -> {
            showDescription(state.description)
        }
        is AFNOLSetUpViewModel.AccidentAssistantState.HideProgress -> {
            showContent()
            vb.progressBar.gone()
        }
        is AFNOLSetUpViewModel.AccidentAssistantState.ShowProgress -> {
            hideContent()
            vb.progressBar.visible()
        }
    }

    /**
     * The two containers become invisible and keep their space, while the scroll container is
     * removed from layout entirely.
     */
    private fun hideContent() {
        vb.infoContainer.invisible()
        vb.mainContainer.invisible()
        vb.scrollContainer.gone()
    }

    private fun loadInitialState() {
        // While the setup flow is unfinished, the status request is skipped and the screen goes
        // straight into the enable path; otherwise the view model is asked for the current status.
        if (viewModel.isAFNOLFlowNotFinishedYet()) {
            vb.progressBar.gone()
            showContent()
            enableFnol()
        } else {
            viewModel.getAfnolStatus()
        }
    }

    /**
     * Counts as active if the flow was completed or the stored flag isAccidentAssistantEnabled is
     * true.
     */
    private fun isFnolActive(): Boolean = viewModel.isAfnolFlowCompleted() ||
            ImsPreferences.getBoolean(requireContext(), "isAccidentAssistantEnabled")

    private fun observeState() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts again with each new view.
        viewModel.state.onEach { handleState(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupSwitch() {
        vb.afnolSwitcher.setOnClickListener {
            // For a checkable view, isChecked already holds the new position when the click
            // listener runs, so true means the user is turning the feature on.
            if (vb.afnolSwitcher.isChecked) enableFnol() else showCancelDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyNavBarInsetToBottomMargin(vb.scrollContainer, 16)

        setupVehicleList()
        // Observation starts before loadInitialState and the description request, so handleState
        // handles the states they trigger.
        observeState()
        loadInitialState()
        viewModel.getAFNOLDescriptionText()
        setupToolbar()
        setupSwitch()
    }

}
