/*
 * Extends the AlertDialog builder so that every setter returns ImsDialog for chaining, adds preset
 * button pairs, and routes the positive, negative and cancel events to one optional listener.
 * Buttons are always added with a null click handler. When a listener is set, show() installs a
 * cancel listener before building the dialog, then replaces both button handlers afterwards. Each
 * replaced handler notifies the listener and then dismisses the dialog itself.
 */
package com.norsatia.mobile.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.norsatia.mobile.sdk.wedge.R;

public class ImsDialog extends AlertDialog.Builder
{
    /**
     * Records only values passed through setCancelable; it stays false until that method is
     * called.
     */
    public boolean cancelable;
    private ImsDialogListener listener;

    public ImsDialog(@NonNull Context context)
    {
        super(context);
    }

    public ImsDialog setNegativeButton(@StringRes int textId)
    {
        // With a null handler, AlertDialog dismisses the dialog itself on click; show() replaces
        // this handler when a listener is set.
        super.setNegativeButton(textId, null);
        return this;
    }

    public ImsDialog setPositiveButton(@StringRes int textId)
    {
        super.setPositiveButton(textId, null);
        return this;
    }

    public void show(@NonNull FragmentManager manager, @NonNull String tag)
    {
        // Passes a null listener, so any listener set earlier stays in effect.
        show(manager, tag, null);
    }

    public ImsDialog(@NonNull Context context, @StringRes int title, @StringRes int message, @StringRes int positiveText, @StringRes int negativeText)
    {
        this(context);

        setTitle(title);
        setMessage(message);
        setPositiveButton(positiveText);
        setNegativeButton(negativeText);
    }

    @Override
    public ImsDialog setCancelable(boolean cancelable)
    {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        return this;
    }

    public ImsDialog setNegativeButton(@Nullable CharSequence text)
    {
        super.setNegativeButton(text, null);
        return this;
    }

    public ImsDialog setPositiveButton(@Nullable CharSequence text)
    {
        super.setPositiveButton(text, null);
        return this;
    }

    public void show(@NonNull FragmentManager manager, @NonNull String tag, @Nullable ImsDialogListener listener)
    {
        // A null listener here keeps the current one, whereas show(ImsDialogListener) overwrites
        // it even with null.
        if (listener != null)
            setListener(listener);
        show();
    }

    @Override
    public ImsDialog setIcon(@DrawableRes int iconId)
    {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public ImsDialog setMessage(@StringRes int messageId)
    {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public ImsDialog setTitle(@StringRes int titleId)
    {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public ImsDialog setIcon(@Nullable Drawable icon)
    {
        super.setIcon(icon);
        return this;
    }

    @Override
    public ImsDialog setMessage(@Nullable CharSequence message)
    {
        super.setMessage(message);
        return this;
    }

    @Override
    public ImsDialog setTitle(@Nullable CharSequence title)
    {
        super.setTitle(title);
        return this;
    }

    public AlertDialog show(@Nullable ImsDialogListener listener)
    {
        setListener(listener);
        return show();
    }

    @Override
    public AlertDialog show()
    {
        // The builder applies its cancel listener when it creates the dialog, so this must be set
        // before super.show().
        if (listener != null)
            setOnCancelListener(this::onCancelRequested);

        // Button handlers can only be replaced after the dialog is shown, because the button views
        // don't exist until then.
        final AlertDialog dialog = super.show();
        if (listener != null)
        {
            // This replacement stops the automatic dismiss, so the dialog now closes only through
            // the dismiss call in each handler.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((View view) -> onPositiveClicked(dialog, view));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener((View view) -> onNegativeClicked(dialog, view));
        }
        return dialog;
    }

    public ImsDialog(@NonNull Context context, @Nullable String title, @Nullable String message, @Nullable String positiveText, @Nullable String negativeText)
    {
        this(context);

        setTitle(title);
        setMessage(message);
        setPositiveButton(positiveText);
        setNegativeButton(negativeText);
    }

    private void onCancelRequested(DialogInterface dialogInterface)
    {
        if (listener != null)
            listener.onCancel();
    }

    private void onPositiveClicked(AlertDialog dialog, View view)
    {
        // The listener is called before dismiss. Because dismiss does not trigger the cancel
        // listener, a button click never also reports onCancel.
        if (listener != null)
            listener.onPositiveClick();
        dialog.dismiss();
    }

    private void onNegativeClicked(AlertDialog dialog, View view)
    {
        if (listener != null)
            listener.onNegativeClick();
        dialog.dismiss();
    }

    public ImsDialogListener getListener()
    {
        return listener;
    }

    public ImsDialog setCancel()
    {
        // Puts the cancel text on the negative button, with no click listener.
        setNegativeButton(R.string.button_cancel);
        return this;
    }

    public ImsDialog setListener(@Nullable ImsDialogListener listener)
    {
        this.listener = listener;
        return this;
    }

    public ImsDialog setOk()
    {
        // The preset methods only set button text; click handling comes from the listener given at
        // show time.
        setPositiveButton(R.string.button_ok);
        return this;
    }

    public ImsDialog setOkCancel()
    {
        setPositiveButton(R.string.button_ok);
        setNegativeButton(R.string.button_cancel);
        return this;
    }

    public ImsDialog setYesNo()
    {
        setPositiveButton(R.string.button_yes);
        setNegativeButton(R.string.button_no);
        return this;
    }

    public interface ImsDialogListener
    {
        void onCancel();
        void onNegativeClick();
        void onPositiveClick();
    }

    /**
     * Forwards each callback to an optional delegate, and does nothing when there is none.
     * Subclasses can override just the callbacks they need.
     */
    public static class SimpleDialogListener implements ImsDialogListener
    {
        private final ImsDialogListener delegate;

        public SimpleDialogListener()
        {
            this(null);
        }

        public SimpleDialogListener(@Nullable ImsDialogListener delegate)
        {
            this.delegate = delegate;
        }

        @Override
        public void onCancel()
        {
            if (delegate != null)
                delegate.onCancel();
        }

        @Override
        public void onNegativeClick()
        {
            if (delegate != null)
                delegate.onNegativeClick();
        }

        @Override
        public void onPositiveClick()
        {
            if (delegate != null)
                delegate.onPositiveClick();
        }
    }
}
