/*
 * Shows a bottom sheet that can't be cancelled, whose title, description and button text are HTML
 * strings fetched from FireStoreProvider by resource id. A button tap sends
 * FinishAppConfigurationClicked to the view model. The fragment collects viewEffect while its view
 * is STARTED and answers Close by dismissing the dialog and navigating to getStartedFragment. The
 * binding exists only between onCreateView and onDestroyView, so every use goes through binding?.
 */
package com.melriro.telematics.getStarted.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.databinding.FragmentGetStartedBottomSheetBinding
import com.melriro.telematics.preferences.FireStoreProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.setHtmlText

class GetStartedBottomSheetFragment : BottomSheetDialogFragment() {

    private var binding: FragmentGetStartedBottomSheetBinding? = null

    private val viewModel: GetStartedBottomSheetViewModel by viewModel()

    private val fireStoreProvider by inject<FireStoreProvider>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back presses and outside taps don't dismiss the sheet, so it closes only through the
        // Close effect.
        isCancelable = false
        binding = FragmentGetStartedBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views, and later binding?. calls then do
        // nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Clears the Material sheet container's background so only the inflated layout's own
        // background is drawn.
        dialog?.let {
            (it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout)
                .setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            title.setHtmlText(fireStoreProvider.getString(R.string.get_started_modal_title))
            description.setHtmlText(fireStoreProvider.getString(R.string.get_started_modal_description))
            closeButton.setHtmlText(fireStoreProvider.getString(R.string.get_started_modal_button_title))
            // onCloseClicked takes an unused view parameter so that the method reference fits
            // View.OnClickListener.
            closeButton.setOnClickListener(::onCloseClicked)
        }

        collectViewState()
    }

    private fun collectViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted on return,
            // so effects aren't acted on while the sheet is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewEffect
                    .onEach(::handleEffects)
                    .launchIn(this)
            }
        }
    }

    internal fun handleEffects(effect: GetStartedBottomSheetView.Effect) {
        when (effect) {
            GetStartedBottomSheetView.Effect.Close -> {
                dialog?.dismiss()
                findNavController().navigate(R.id.getStartedFragment)
            }
        }
    }

    private fun onCloseClicked(view: View) {
        viewModel.onEvent(GetStartedBottomSheetView.Event.FinishAppConfigurationClicked)
    }

    companion object {
        const val SCREEN_NAME = "GetStartedBottomSheet"
        fun show(fragmentManager: FragmentManager) {
            // SCREEN_NAME is the fragment tag, so if a sheet with that tag is already found, the
            // call does nothing and no duplicate is added.
            if (fragmentManager.findFragmentByTag(SCREEN_NAME) == null) {
                GetStartedBottomSheetFragment().show(fragmentManager, SCREEN_NAME)
            }
        }
    }

}
