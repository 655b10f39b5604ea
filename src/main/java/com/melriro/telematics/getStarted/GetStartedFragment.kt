/*
 * Shows the get-started checklist. On every resume it gathers the signed-in user's id and the
 * policy start dates of the vehicles that user owns, and asks GetStartedViewModel for items. It
 * renders each emitted list in a RecyclerView with a score and a progress bar. Tapping an item
 * opens GetStartedDetailsActivity with the item as a parcelable extra, and an OK result from that
 * activity triggers another load.
 */
package com.melriro.telematics.getStarted

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.getStart.GetStartContent
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.FragmentGetStartBinding
import com.melriro.telematics.screens.binding.FragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class GetStartedFragment : Fragment(R.layout.fragment_get_start) {
    private val vb by FragmentBinding(FragmentGetStartBinding::bind)
    private val viewModel: GetStartedViewModel by viewModel()
    /**
     * Registered in a field initializer, so registration happens before the fragment is created,
     * which the Activity Result API requires. Results other than OK are ignored.
     */
    private val detailsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                Log.d("GetStartedFragment", "On activity result ${it.data}")
                loadItems()
            }
        }

    private fun showItems(data: List<GetStartContent>) {
        vb.items.layoutManager = LinearLayoutManager(context)
        vb.items.adapter = GetStartAdapter(data) { item ->
            item.trackId?.let {
                trackPage(it)
            }
            val bundle = Bundle().apply {
                putParcelable("getStartContent", item)
            }
            // A failure to launch is logged and not rethrown, so the tap just leaves the list as
            // it is.
            try {
                detailsLauncher.launch(
                    Intent(requireContext(), GetStartedDetailsActivity::class.java).apply {
                        putExtras(bundle)
                    }
                )
            } catch (e: Exception) {
                Log.e("GetStartedFragment", "Unable to open GetStartedDetailsActivity $e")
            }
        }

        // Score counts the selected items, and progress is a percentage truncated toward zero: 3
        // of 8 gives 37.5, then 37. An empty list yields NaN, which toInt turns into 0.
        val score = data.filter { it.isSelected }.size
        vb.score.text = getString(R.string.get_started_score, score, data.size)
        vb.progress.progress = (100f / data.size * score).toInt()
    }

    private fun setupToolbar(view: View) {
        // The action bar is set only when the host is an AppCompatActivity; otherwise nothing
        // happens here.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).apply {
                setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar).apply {
                    title = getString(R.string.get_started)
                })
            }
        }
    }

    private fun observeState() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts again with each new view.
        viewModel.state
            .onEach { state ->
                when (state) {
                    GetStartedViewModel.State.Loading -> { }
                    is GetStartedViewModel.State.OnGetStartedItemsLoaded ->
                        showItems(state.data)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun loadItems() {
        val currentUser = Session.getUserId(requireContext())
        // With no signed-in user or no vehicle list, an empty date list is sent. The user id
        // passed along may still be null.
        val vehiclePolicyStateDates = currentUser?.let {
            Automobiles.getInstance().vehicles
                ?.filter { vehicle -> vehicle.isOwner(it) }
                ?.map { vehicle -> vehicle.policyStartDate }
        }.orEmpty()

        viewModel.getItems(currentUser, vehiclePolicyStateDates)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getString(R.string.get_start_page_id).let {
            trackPage(it)
        }
    }

    override fun onResume() {
        super.onResume()
        loadItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)
        vb.items.let {
            // Gives the list a bottom margin equal to the navigation bar inset so its end is not
            // drawn under the bar. The insets are returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsetsCompat ->
                val b = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
                val p = view.layoutParams as ViewGroup.MarginLayoutParams
                p.bottomMargin = b.bottom
                view.layoutParams = p
                windowInsetsCompat
            }
        }
        observeState()
    }

    companion object
}
