package com.melriro.telematics.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.screens.TelematicsDialog;
import com.melriro.utility.ImsText;

/**
 * A simple {@link DialogFragment} that displays an AlertDialog.
 *
 */
public class AlertDialogHelper extends DialogFragment {

    protected DialogListener mListener;
    protected String mTitle, mMessage, mPositive, mNegative;
    public static final String TAG = "SmallAlertDialog";
    public static final String EXTRA_POSITIVE = "positive";
    public static final String EXTRA_NEGATIVE = "negative";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    private int customLayoutId = 0;
    private Handler handler;

    /**
     * The listener interface for receiving dialog events.
     * The class that needs to receive dialog events is registered
     * using the setDialogListener method.
     */
    public interface DialogListener {
        /**
         * Called when the positive button is clicked by
         * the user.
         */
        void onDialogPositiveClick();

        /**
         * Called when the negative button is clicked by
         * the user.
         */
        void onDialogNegativeClick();

        /**
         * Called when the dialog is cancelled.
         */
        void onCancel();
    }

    /**
     * A retained instance keeps mListener and customLayoutId across configuration changes, because
     * they are not in the arguments Bundle. The no-argument Handler binds to the Looper of the
     * creating thread, so build this on the main thread.
     */
    public AlertDialogHelper() {
        setRetainInstance(true);
        handler = new Handler();
    }

    /**
     * Displays the alert dialog defined by the given fragment.
     *
     * @param alertDialogHelper The fragment to show.
     * @param fragmentManager   The FragmentManager for this fragment.
     * @param tag               The tag of the fragment object.
     */
    static void showFromPost(AlertDialogHelper alertDialogHelper, FragmentManager fragmentManager, String tag) {
        alertDialogHelper.showSafely(fragmentManager, tag);
    }

    /**
     * Any exception from showing, including IllegalStateException after state is saved, is logged
     * and dropped. The dialog then simply does not appear.
     */
    private void showSafely(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            Log.e(TAG, "display alert error", e);
        }
    }

    /**
     * You should overwrite this method, if you wish to change the
     * way the message is added to the dialog builder.
     * By default, the message will be added as an html span.
     *
     * @param builder
     */
    protected void addMessageToBuilder(AlertDialog.Builder builder) {
        if (mMessage != null) {
            builder.setMessage(Html.fromHtml(mMessage));
        }
    }

    /**
     * You should overwrite this method, if you wish to change the
     * way the title is added to the dialog builder.
     * By default, the title will be added as a normal string with title styling
     *
     * @param builder
     */
    protected void addTitleToBuilder(AlertDialog.Builder builder) {
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
    }

    /**
     * Unlike show(), this shows at once without posting or the TelematicsDialog branch, and lets
     * IllegalStateException reach the caller.
     */
    public void displayAlertWithException(FragmentManager fragmentManager, String tag) throws IllegalStateException {
        try {
            super.show(fragmentManager, tag);
            /** IllegalStateException is passed to the caller, other errors are only logged */
        } catch (IllegalStateException ise) {
            throw ise;

        } catch (Exception e) {
            Log.e(TAG, "display alert error", e);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onCancel();
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Any non-zero value only acts as a flag. The layout inflated is always
        // progress_alert_dialog.
        if (customLayoutId != 0) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.progress_alert_dialog, null);
            builder.setView(view);
        }

        // An empty positive label still adds a button, while the negative one needs a non-empty
        // label. Both labels are upper-cased in the default locale.
        if (mPositive != null) {
            builder.setPositiveButton(mPositive.toUpperCase(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int i) {
                    // Routed through onPositiveClick so subclasses can change what the positive
                    // button does.
                    onPositiveClick(dialog);
                }
            });
        }

        if (mNegative != null && mNegative.length() > 0) {
            builder.setNegativeButton(mNegative.toUpperCase(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int i) {
                    if (mListener != null) {
                        mListener.onDialogNegativeClick();
                    }
                }
            });
        }


        addTitleToBuilder(builder);
        addMessageToBuilder(builder);

        builder.setCancelable(false);

        Dialog dialog = builder.create();
        // Window features must be requested before the dialog's content is set, so this has to
        // stay before the dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Clears the dismiss message of the dialog when the instance is retained.
     */
    @Override
    public void onDestroyView() {
        // Dismissing the dialog here would send its dismiss message and remove this retained
        // fragment. Clearing the message keeps the fragment through a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Notifies the listener, if any, and then dismisses the dialog
     *
     * @param dialog The dialog that the user clicked
     */
    protected void onPositiveClick(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDialogPositiveClick();
        }

        // Dismissal comes after the listener, so the listener runs while the dialog is still
        // showing.
        dialog.dismiss();
    }

    /**
     * Texts are copied into fields here, so arguments must be set before the dialog is built. A
     * missing key leaves a null, and that part is left out.
     */
    @Override
    public void setArguments(final Bundle arguments) {
        super.setArguments(arguments);

        if (arguments != null) {
            mTitle = arguments.getString(EXTRA_TITLE);
            mMessage = arguments.getString(EXTRA_MESSAGE);
            mPositive = arguments.getString(EXTRA_POSITIVE);
            mNegative = arguments.getString(EXTRA_NEGATIVE);
        }
    }

    /**
     * Sets a custom view id. When it is not 0, the progress
     * layout is set as the contents of the dialog box.
     * <p>
     * If no custom layout id is set then the message
     * is used as the primary content of the dialog box
     *
     * @param customLayoutId The layout ID to use
     */
    public void setCustomView(int customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    /**
     * Set the listener to be used when any of the dialog
     * buttons are clicked.
     *
     * @param listener The dialog listener to use
     */
    public void setDialogListener(DialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // getContext() is null until the fragment is attached, so an instance that was never added
        // always takes the posted path below. When holo dialogs are off and a context exists, a
        // TelematicsDialog is shown at once instead, and manager and tag go unused.
        if (getContext() != null && !AppConfig.getInstance(getContext()).useHoloDialogs()) {
            final TelematicsDialog dialog = new TelematicsDialog(getContext());
            if (!ImsText.isNullOrEmpty(mTitle)) {
                dialog.setTitle(mTitle);
            }
            if (!ImsText.isNullOrEmpty(mMessage)) {
                dialog.setMessage(mMessage);
            }
            if (!ImsText.isNullOrEmpty(mPositive)) {
                dialog.setPositiveButton(mPositive);
            }
            if (!ImsText.isNullOrEmpty(mNegative)) {
                dialog.setNegativeButton(mNegative);
            }


            // Without a listener, the TelematicsDialog gets no callbacks at all.
            if (mListener != null) {
                dialog.setListener(new TelematicsDialog.SimpleDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        mListener.onDialogPositiveClick();
                    }

                    @Override
                    public void onNegativeClick() {
                        mListener.onDialogNegativeClick();
                    }
                });
            }

            dialog.show();
            return;
        }

        // Posting moves the show to a later message-loop turn. Failures there are logged by
        // showSafely and never reach the caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFromPost(AlertDialogHelper.this, manager, tag);
            }
        });
    }
}
