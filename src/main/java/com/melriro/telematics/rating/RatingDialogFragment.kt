/*
 * Asks the user whether to rate the app and, on yes, starts the Play in-app review flow, recording
 * the outcome under IS_FLOW_COMPLETED in ImsPreferences. A caller invokes show, which checks the
 * config, the stored flag and whether a fragment with this class's TAG already exists, then
 * requests a ReviewInfo. The dialog is displayed only when that request succeeds. Accept and
 * decline each send a trackPageProcess event before acting, and the review task's listeners set
 * the flag and dismiss the dialog.
 */
package com.melriro.telematics.rating

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.utility.ImsPreferences
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.melriro.analytics.core.event.TrackPageEvent
import com.melriro.analytics.core.event.trackPageProcess
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.databinding.RatingDialogFragmentBinding
import com.melriro.telematics.preferences.FireStoreProvider
import org.koin.android.ext.android.inject

class RatingDialogFragment : DialogFragment() {

    private var binding: RatingDialogFragmentBinding? = null

    /**
     * Stored by show only when its checks pass, and invoked only on decline.
     */
    private var noListener: (() -> Unit)? = null

    /**
     * Assigned only inside show, before the review request starts, so later use by the accept
     * handler depends on show having run first.
     */
    private lateinit var reviewManager: ReviewManager

    /**
     * Filled by a successful request in onReviewRequestComplete; while it is null, accepting sends
     * the tracking event but starts no review.
     */
    private var reviewInfo: ReviewInfo? = null

    private val fireStoreProvider: FireStoreProvider by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = RatingDialogFragmentBinding.inflate(LayoutInflater.from(context))
            .apply {
                title.text = fireStoreProvider.getString(R.string.request_title)
                description.text = fireStoreProvider.getString(R.string.request_message)
                okAcceptedButton.setOnClickListener { onAcceptClicked(it) }
                declineButton.setOnClickListener { onDeclined(it) }
            }
        return AlertDialog.Builder(requireActivity())
            .setView(binding?.root)
            .create()
            .apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Records a no answer, sets the flag so that show will not prompt again, runs the caller's
     * callback and closes the dialog.
     */
    private fun onDeclined(view: View) {
        trackPageProcess(
            getString(R.string.apprating_page_id),
            getString(R.string.step),
            getString(R.string.apprating_process_name),
            14,
            getString(R.string.apprating_process_step_name),
            TrackPageEvent.ExtraData.Attribute(
                getString(R.string.apprating_attr_name),
                "no"
            )
        )
        ImsPreferences.putBoolean(requireContext(), IS_FLOW_COMPLETED, true)
        noListener?.invoke()
        dialog?.dismiss()
    }

    private fun onAcceptClicked(view: View) {

        trackPageProcess(
            getString(R.string.apprating_page_id),
            getString(R.string.step),
            getString(R.string.apprating_process_name),
            14,
            getString(R.string.apprating_process_step_name),
            TrackPageEvent.ExtraData.Attribute(
                getString(R.string.apprating_attr_name),
                "yes"
            )
        )

        // With no ReviewInfo the whole block is skipped and the dialog stays open.
        reviewInfo?.also<ReviewInfo> { review ->
            val flow = reviewManager.launchReviewFlow(requireActivity(), review)
            flow.addOnCompleteListener {
                onReviewFlowComplete(it)
            }
            // isComplete is read right after launch; only a task that has already finished takes
            // this branch, otherwise the listeners below handle the outcome.
            Log.i(TAG, "isCompleted: ${flow.isComplete}")
            if (flow.isComplete) {
                ImsPreferences.putBoolean(requireActivity(), IS_FLOW_COMPLETED, true)
                requireActivity().openAppPlayStorePage()
                dialog?.dismiss()
            }
            flow.addOnFailureListener {
                onReviewFlowFailure(it)
            }
            flow.addOnCanceledListener {
                onCanceled()
            }
        }
    }

    /**
     * Cancellation only dismisses and leaves the flag unset, so show may offer the prompt again
     * later.
     */
    private fun onCanceled() {
        Log.i(TAG, "onCanceledListener: ")
        dialog?.dismiss()
    }

    /**
     * A failed review still sets the flag and calls openAppPlayStorePage before closing.
     */
    private fun onReviewFlowFailure(exception: Exception) {
        Log.i(TAG, "failureListener: ${exception.message}")
        ImsPreferences.putBoolean(requireActivity(), IS_FLOW_COMPLETED, true)
        requireActivity().openAppPlayStorePage()
        dialog?.dismiss()
    }

    /**
     * addOnCompleteListener fires on success and on failure alike; the null check on activity
     * skips the work when the fragment is no longer attached.
     */
    private fun onReviewFlowComplete(task: Task<Void>) {
        activity?.apply {
            Log.i(TAG, "onCompleteListener: ")
            ImsPreferences.putBoolean(this, IS_FLOW_COMPLETED, true)
            dialog?.dismiss()
        }
    }

    /**
     * Callback for requestReviewFlow. On success it stores the ReviewInfo and displays the dialog
     * with DialogFragment's own show, which is separate from the show method below that only
     * starts the request.
     */
    private fun onReviewRequestComplete(
        manager: FragmentManager,
        tag: String?,
        task: Task<ReviewInfo>
    ) {
        if (task.isSuccessful) {
            this.reviewInfo = task.result
            Log.i(TAG, "show: $reviewInfo")
            try {
                // The request finishes asynchronously, so the manager may have been destroyed in
                // the meantime. A destroyed manager skips display, and an exception thrown by show
                // is logged instead of propagated.
                if (!manager.isDestroyed) {
                    super.show(manager, tag)
                }
            } catch (e: Exception) {
                Log.i(TAG, "fragment is closed: $e")
            }
        } else {
            // On failure the dialog is never shown and the caller receives no signal.
            reviewInfo = null
            Log.i(TAG, "show error: ${task.exception}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun show(
        context: Context,
        manager: FragmentManager,
        tag: String?,
        noListener: () -> Unit
    ) {
        val appConfig = AppConfig.getInstance(context)
        // Defaults to false, so the prompt stays eligible until a handler stores true.
        val isFlowCompleted = ImsPreferences.getBoolean(context, IS_FLOW_COMPLETED, false)

        Log.i(
            TAG,
            "show: isAppRatingEnabled = ${appConfig.isAppRatingEnabled()} " +
                    "isTrial = ${appConfig.isTBUser()}" +
                    " is Flow completed = $isFlowCompleted"
        )

        // Proceeds only when rating is enabled, isTBUser is false, the flag is unset and no
        // fragment is found under TAG. The lookup uses TAG rather than the tag argument.
        if (appConfig.isAppRatingEnabled()
            && !appConfig.isTBUser()
            && !isFlowCompleted && manager.findFragmentByTag(TAG) == null
        ) {
            this.noListener = noListener
            reviewManager = ReviewManagerFactory.create(context)
            reviewManager.requestReviewFlow().addOnCompleteListener {
                onReviewRequestComplete(manager, tag, it)
            }
        }
    }

    companion object {
        /**
         * Preference key read by show and written by the decline, failure and completion handlers.
         */
        const val IS_FLOW_COMPLETED = "IS_FLOW_COMPLETED"
        const val TAG = "RatingDialogFragment"
    }
}
