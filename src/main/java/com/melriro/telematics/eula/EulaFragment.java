/*
 * Adds the data side to the base agreement screen. It fetches the agreement text for the session's
 * user through EulaViewModel and loads it into the view. On Agree it calls viewModel.accepted and
 * finishes the activity with RESULT_OK on success; on Cancel it finishes with RESULT_CANCELED.
 */
package com.melriro.telematics.eula;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.melriro.telematics.R;
import com.melriro.telematics.data.Resource;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.NetworkingHelper;

public class EulaFragment extends BaseEulaFragment {

    private EulaViewModel viewModel;

    private void finishWithResult(int result) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(result);
            activity.finish();
        }
    }

    /**
     * Runs for each state of the accept request. While loading the spinner shows, success finishes
     * with RESULT_OK, and an error re-enables both buttons that onClick disabled.
     */
    private void handleAcceptResult(Resource<?> resource) {
        loadingProgress(!resource.isLoading());
        if (resource.isSuccess()) {
            finishWithResult(Activity.RESULT_OK);
        }
        if (resource.isError()) {
            mAgree.setEnabled(true);
            mCancel.setEnabled(true);
        }
    }

    /**
     * Loads the text, then reports the network operation finished so the host hides its spinner.
     */
    private void onContentReceived(String content) {
        loadEulaBody(content);
        loadingProgress(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.welcome_btn_agree) {
            LiveData<? extends Resource<?>> acceptResult = viewModel.accepted(getContext());
            // Removes earlier observers in case the view model returns the same LiveData, so
            // repeated taps do not attach handleAcceptResult twice.
            acceptResult.removeObservers(this);
            acceptResult.observe(this, this::handleAcceptResult);
        } else {
            finishWithResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(EulaViewModel.class);
        // load web data
        if (getContext() != null) {
            // The URL is built from the stored session's user id; the fetched content then arrives
            // in onContentReceived.
            String url = NetworkingHelper.getEULAUrl(getContext(), Session.getUserId(getContext()));
            viewModel.getContent(getContext(), url)
                    .observe(this, this::onContentReceived);
        }
        return view;
    }
}
