/*
 * Shows a list of messages driven by a view model. User actions go to the view model as events:
 * delete one, delete all, mark as viewed on back, and init. Its state and one-off effects come
 * back through flows, which are collected only while the view is at least STARTED. Init is sent on
 * every resume, and also when any WorkManager job with the tag reaches a finished or blocked
 * state, so the list reloads after that work. An UpdateMenu effect rebuilds the options menu,
 * which shows delete-all only when messages exist.
 */
package com.melriro.telematics.messaging.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.databinding.MessagingCenterBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.screens.binding.FragmentBinding
import com.melriro.telematics.utility.fromHtml
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessagingCenterFragment : Fragment(R.layout.messaging_center) {
    private val viewModel by viewModel<MessagingCenterViewModel>()
    private val binding by FragmentBinding(MessagingCenterBinding::bind)
    private val preferences: FireStoreProvider by inject()

    /**
     * Collection is bound to the view lifecycle rather than the fragment, so it cannot outlive the
     * view. repeatOnLifecycle cancels it when the view drops below STARTED and relaunches it on
     * return, and launchIn(this) ties the flow to that block's scope.
     */
    private fun observeEffects() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.viewEffect.onEach(::handleEffects).launchIn(this)
        }
    }

    private fun observeViewState() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.viewState.onEach(::handleViewState).launchIn(this)
        }
    }

    /**
     * Back and outside taps are both disabled, so only OK or Cancel can close the dialog. Only OK
     * sends DeleteAll, and Cancel just dismisses.
     */
    private fun showClearAllDialog() {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(preferences.getString(R.string.messaging_center_clear_all_alert_title))
            .setMessage(preferences.getString(R.string.messaging_center_clear_all_alert_text).fromHtml())
            .setPositiveButton(R.string.button_ok) { _, _ ->
                viewModel.onEvent(MessagingCenterView.Event.DeleteAll)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setCancelable(false)
        val dialog = builder.create()
        // Dialog buttons are only available once the dialog is shown, so the OK colour is applied
        // in the show listener rather than right after create().
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(resources.getColor(R.color.dialog_ok, null))
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    @VisibleForTesting
    fun handleEffects(effect: MessagingCenterView.Effect) {
        when (effect) {
            MessagingCenterView.Effect.Close -> {
                findNavController().navigateUp()
            }
            // Invalidating makes onCreateOptionsMenu run again, so delete-all visibility is
            // recomputed from the current state.
            MessagingCenterView.Effect.UpdateMenu -> {
                requireActivity().invalidateMenu()
            }
        }
    }

    @VisibleForTesting
    fun handleViewState(state: MessagingCenterView.State) {
        binding.bind(state)
    }

    private fun setupToolbar(view: View) {
        // With any other host activity, no options menu is requested and no toolbar title or
        // action bar is set.
        if (activity is AppCompatActivity) {
            setHasOptionsMenu(true)
            val appCompatActivity = activity as AppCompatActivity
            val toolbar: Toolbar = view.findViewById(R.id.toolbar)
            toolbar.title = preferences.getString(R.string.screen_title)

            appCompatActivity.setSupportActionBar(toolbar)
        }
    }

    private fun setupList() {
        // The callback receives the item the list asks to delete and forwards it as a Delete
        // event.
        binding.init(preferences) {
            viewModel.onEvent(MessagingCenterView.Event.Delete(it))
        }
    }

    /**
     * The observer gets the full list of tagged jobs on every change. Each job that is finished or
     * BLOCKED sends its own Init, while ENQUEUED and RUNNING jobs are only logged. For example,
     * one SUCCEEDED and one RUNNING job give one Init per emission, and an empty list gives none.
     */
    private fun observeWorkInfos() {
        val workInfoForDeleteWork =
            WorkManager.getInstance(requireContext()).getWorkInfosByTagLiveData("load_logbook_job_")
        workInfoForDeleteWork.observe(viewLifecycleOwner) { workInfoList ->
            Log.d("MessagingCenterFragment", "Found ${workInfoList.size} LogbookLoadJob")
            if (workInfoList.isNotEmpty()) {
                for (workInfo in workInfoList) {
                    when (workInfo.state) {
                        WorkInfo.State.ENQUEUED -> {
                            Log.d("MessagingCenterFragment", "Preload logbook ENQUEUED")
                        }
                        WorkInfo.State.RUNNING -> {
                            Log.d("MessagingCenterFragment", "Preload logbook RUNNING")
                        }
                        WorkInfo.State.SUCCEEDED,
                        WorkInfo.State.FAILED,
                        WorkInfo.State.CANCELLED,
                        WorkInfo.State.BLOCKED -> {
                            Log.d("MessagingCenterFragment", "Preload logbook ${workInfo.state}")
                            viewModel.onEvent(MessagingCenterView.Event.Init)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is owned by the fragment, so it is active only while the fragment is at
        // least STARTED. It stays enabled and consumes the press, so leaving the screen depends on
        // the Close effect handled in handleEffects.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            Log.d("MessagingCenterFragment", "onBackPressed")
            isEnabled = true
            viewModel.onEvent(MessagingCenterView.Event.MarkAsViewed)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_messaging_center, menu)
        // Visibility comes from the state at inflate time, so it goes stale until an UpdateMenu
        // effect invalidates the menu.
        if (viewModel.currentState.messages.isEmpty()) {
            menu.findItem(R.id.deleteAll)?.isVisible = false
        } else {
            menu.findItem(R.id.deleteAll)?.isVisible = true
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.deleteAll -> {
                showClearAllDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Init is sent on every resume, including returns from other screens, so the list
        // refreshes each time the fragment comes back.
        viewModel.onEvent(MessagingCenterView.Event.Init)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(view)
        setupList()
        observeViewState()
        observeEffects()
        observeWorkInfos()

        // Keep the list above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.list) { v, windowInsets ->
            val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The margin is reset on every insets dispatch to follow the navigation bar height.
            // The insets are returned unconsumed, so other views still receive them.
            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = navigationBars.bottom
            v.layoutParams = layoutParams
            windowInsets
        }
    }

    companion object
}
