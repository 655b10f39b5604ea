/*
 * Builds an AlertDialog with the app's dialog theme and optional button callbacks, and can show it
 * directly or as a fragment. When AppConfig asks for holo dialogs, each title, message and button
 * setter also copies its text into dialogArgs. show(FragmentManager, String) then passes that
 * bundle to an AlertDialogHelper whose callbacks go to the current listener; otherwise it falls
 * back to the builder's own show(). Buttons are registered with null handlers and rewired after
 * the dialog is created, so all setters must run before show.
 */
package com.melriro.telematics.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.utils.AlertDialogHelper;

public class TelematicsDialog extends AlertDialog.Builder {
    /**
     * Null when holo dialogs are off, and every setter checks for that, so the bundle is only
     * filled for the fragment path; its keys are title, message, positive and negative.
     */
    private final Bundle dialogArgs;
    private TelematicsDialogListener listener;
    /**
     * Mirrors the last setCancelable value; it is not put into dialogArgs.
     */
    public boolean cancelable;

    /**
     * Listener whose methods do nothing unless a delegate was given, in which case each call is
     * forwarded; subclasses can override just the callbacks they need.
     */
    public static class SimpleDialogListener implements TelematicsDialogListener {

        private final TelematicsDialogListener delegate;

        public SimpleDialogListener() {
            this(null);
        }

        public SimpleDialogListener(@Nullable TelematicsDialogListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCancel() {
            if (delegate != null) {
                delegate.onCancel();
            }
        }

        @Override
        public void onNegativeClick() {
            if (delegate != null) {
                delegate.onNegativeClick();
            }
        }

        @Override
        public void onPositiveClick() {
            if (delegate != null) {
                delegate.onPositiveClick();
            }
        }
    }

    public interface TelematicsDialogListener {
        void onCancel();

        void onNegativeClick();

        void onPositiveClick();
    }

    public TelematicsDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogTheme);
        // Decided once per builder, so every later setter already knows whether to fill the
        // bundle.
        this.dialogArgs = AppConfig.getInstance(context).useHoloDialogs() ? new Bundle() : null;
    }

    public TelematicsDialog(@NonNull Context context, @StringRes int title, @StringRes int message,
                            @StringRes int positive, @StringRes int negative) {
        this(context);
        setTitle(title);
        setMessage(message);
        setPositiveButton(positive);
        setNegativeButton(negative);
    }

    public TelematicsDialog(@NonNull Context context, @Nullable String title, @Nullable String message,
                            @Nullable String positive, @Nullable String negative) {
        this(context);
        // Null strings are passed on as well and stored as null in the bundle.
        setTitle(title);
        setMessage(message);
        setPositiveButton(positive);
        setNegativeButton(negative);
    }

    @Override
    public TelematicsDialog setIcon(@DrawableRes int iconId) {
        // Sets only the builder's icon; the bundle carries no icon.
        super.setIcon(iconId);
        return this;
    }

    @Override
    public TelematicsDialog setIcon(@Nullable Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public TelematicsDialog setMessage(@StringRes int messageId) {
        super.setMessage(messageId);
        if (dialogArgs != null) {
            // Resource ids are resolved to text at once because only strings are put into the
            // bundle.
            dialogArgs.putString("message", getContext().getString(messageId));
        }
        return this;
    }

    @Override
    public TelematicsDialog setMessage(@Nullable CharSequence message) {
        super.setMessage(message);
        if (dialogArgs != null)
            dialogArgs.putString("message", message != null ? message.toString() : null);
        return this;
    }

    @Override
    public TelematicsDialog setTitle(CharSequence title) {
        super.setTitle(title);
        if (dialogArgs != null)
            dialogArgs.putString("title", title != null ? title.toString() : null);
        return this;
    }

    @Override
    public TelematicsDialog setTitle(@StringRes int titleId) {
        super.setTitle(titleId);
        if (dialogArgs != null)
            dialogArgs.putString("title", getContext().getString(titleId));
        return this;
    }

    public TelematicsDialog setNegativeButton(@Nullable CharSequence text) {
        // The null click handler is replaced in show() when a listener exists; without a listener,
        // AlertDialog's own button handling closes the dialog on a click.
        super.setNegativeButton(text, null);
        if (dialogArgs != null)
            dialogArgs.putString("negative", text != null ? text.toString() : null);
        return this;
    }

    public TelematicsDialog setNegativeButton(@StringRes int textId) {
        super.setNegativeButton(textId, null);
        if (dialogArgs != null)
            dialogArgs.putString("negative", getContext().getString(textId));
        return this;
    }


    public TelematicsDialog setPositiveButton(@Nullable CharSequence text) {
        super.setPositiveButton(text, null);
        if (dialogArgs != null)
            dialogArgs.putString("positive", text != null ? text.toString() : null);
        return this;
    }

    public TelematicsDialog setPositiveButton(@StringRes int textId) {
        super.setPositiveButton(textId, null);
        if (dialogArgs != null)
            dialogArgs.putString("positive", getContext().getString(textId));
        return this;
    }

    public void show(@NonNull FragmentManager fm, @NonNull String tag) {
        show(fm, tag, (TelematicsDialogListener) null);
    }

    @Override
    public TelematicsDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        return this;
    }

    public void show(@NonNull FragmentManager fm, @NonNull String tag, @Nullable TelematicsDialogListener listener) {
        // A null listener keeps whatever setListener stored earlier, unlike show(listener), which
        // overwrites it even with null.
        if (listener != null) {
            setListener(listener);
        }
        if (dialogArgs != null) {
            AlertDialogHelper dialog = new AlertDialogHelper();
            dialog.setArguments(dialogArgs);
            dialog.setDialogListener(new AlertDialogHelper.DialogListener() {
                // Each callback reads the listener field when it fires, so a later setListener
                // call still takes effect.
                @Override
                public void onCancel() {
                    if (TelematicsDialog.this.listener != null)
                        TelematicsDialog.this.listener.onCancel();
                }

                @Override
                public void onDialogNegativeClick() {
                    if (TelematicsDialog.this.listener != null)
                        TelematicsDialog.this.listener.onNegativeClick();
                }

                @Override
                public void onDialogPositiveClick() {
                    if (TelematicsDialog.this.listener != null)
                        TelematicsDialog.this.listener.onPositiveClick();
                }
            });
            dialog.show(fm, tag);
        } else {
            // Without dialogArgs the FragmentManager and tag go unused and the builder shows the
            // dialog itself.
            show();
        }
    }

    public AlertDialog show(@Nullable TelematicsDialogListener listener) {
        setListener(listener);
        return show();
    }

    @Override
    public AlertDialog show() {
        if (listener != null) {
            // Registered only when a listener is present at show time, and it must be set on the
            // builder before super.show() creates the dialog.
            setOnCancelListener(this::handleCancel);
        }
        AlertDialog dialog = super.show();

        if (listener != null) {
            // The buttons exist only once the dialog has been shown. A click listener set directly
            // on a button replaces AlertDialog's automatic dismissal, which is why the handlers
            // call dismiss() themselves.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(v -> handlePositiveClick(dialog, v));

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setOnClickListener(v -> handleNegativeClick(dialog, v));
        }
        return dialog;
    }

    private void handleCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void handlePositiveClick(AlertDialog dialog, View v) {
        if (listener != null) {
            listener.onPositiveClick();
        }
        // Closing with dismiss rather than cancel keeps the cancel listener from firing, so a
        // click is not also reported as onCancel.
        dialog.dismiss();
    }


    private void handleNegativeClick(AlertDialog dialog, View v) {
        if (listener != null) {
            listener.onNegativeClick();
        }
        dialog.dismiss();
    }

    public TelematicsDialogListener getListener() {
        return listener;
    }

    public TelematicsDialog setCancel() {
        // Preset helpers go through the bundle-aware setters, so they work for both the builder
        // and the fragment path.
        setNegativeButton(R.string.cancel);
        return this;
    }

    public TelematicsDialog setDisconnectCancel() {
        setPositiveButton(R.string.disconnect);
        setNegativeButton(R.string.cancel);
        return this;
    }

    public TelematicsDialog setListener(@Nullable TelematicsDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public TelematicsDialog setOk() {
        setPositiveButton(R.string.button_OK);
        return this;
    }

    public TelematicsDialog setOkCancel() {
        setPositiveButton(R.string.OK);
        setNegativeButton(R.string.cancel);
        return this;
    }

    public TelematicsDialog setYesNo() {
        setPositiveButton(R.string.yes);
        setNegativeButton(R.string.no);
        return this;
    }
}
