/*
 * A fragment base that commits transactions normally while its state is live and switches to
 * commitAllowingStateLoss once its state has been saved. canCommit is false on recreation from
 * saved state and after onSaveInstanceState, and true again in onViewStateRestored.
 */
package com.melriro.telematics.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class SafeTransactionFragment extends Fragment {

    boolean canCommit = true;

    public SafeTransactionFragment(@LayoutRes int resource) {
        super(resource);
    }

    public SafeTransactionFragment() {
    }

    /**
     * A plain commit after state saving throws IllegalStateException, so the state-loss variant is
     * used while canCommit is false.
     */
    protected void commit(FragmentTransaction transaction){
        if (canCommit){
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        canCommit = savedInstanceState == null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        canCommit = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Set after the super call so it reflects the view state having been restored.
        canCommit = true;
    }
}
