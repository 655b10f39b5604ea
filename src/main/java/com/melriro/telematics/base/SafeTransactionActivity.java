/*
 * An activity base that keeps a canCommit flag across the save and restore lifecycle: false when
 * recreated from saved state or once state is saved, true again after state is restored. commit
 * always uses commitAllowingStateLoss, so it does not throw after the state is saved.
 */
package com.melriro.telematics.base;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.fragment.app.FragmentTransaction;

import com.melriro.telematics.screens.ImsPermissionActivity;

public class SafeTransactionActivity extends ImsPermissionActivity {

    boolean canCommit = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so commits start out disallowed
        // until restore completes.
        canCommit = savedInstanceState == null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        canCommit = true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        canCommit = false;
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    public void commit(FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
    }

}
