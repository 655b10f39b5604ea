/*
 * Shows and hides a status banner inside a parent view, inflating it lazily from a ViewStub on
 * first use, and defines a banner view class with a clickable message. showBannerView finds or
 * inflates the banner, sets its text and makes it visible, or hides it when showView is false. The
 * no-connectivity variant adds a click that opens system settings, and hideView removes that click
 * again.
 */
package com.melriro.telematics.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melriro.telematics.R;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.views.widgets.StatusBannerView;

public class ErrorMessages {
    public static View showBannerView(View parent, CharSequence text, boolean showView) {
        return showBannerView(parent, text, showView, false);
    }

    public static View showNoConnectivityView(final Context context, final View parent) {
        // Shows the banner only when NetworkingHelper reports no connectivity; otherwise hides it.
        return showNoConnectivityView(context, parent, !NetworkingHelper.hasConnectivity(context.getApplicationContext()));
    }

    /**
     * Returns the banner view, or null when there is no parent or no banner to find or inflate.
     * With html true the text is parsed as HTML markup first.
     */
    protected static View showBannerView(View parent, CharSequence text, boolean showView, boolean html) {
        if (showView) {
            View statusView = findOrInflateBannerView(parent);
            if (statusView == null) {
                return null;
            }
            TextView textView = statusView.findViewById(R.id.banner_txt);
            if (textView != null) {
                if (html) {
                    textView.setText(Html.fromHtml(text.toString()));
                } else {
                    textView.setText(text);
                }
            }
            statusView.setVisibility(View.VISIBLE);
            return statusView;
        } else {
            return hideView(parent);
        }
    }

    public static View showNoConnectivityView(final Context context, final View parent, boolean show) {
        // The message is already parsed from HTML here, so the styled text is passed with html
        // false.
        final View viewById = showBannerView(parent, Html.fromHtml(context.getString(R.string.no_connection_check_settings)), show);
        if (show && viewById != null) {
            // The listener captures the given context to start the settings screen.
            viewById.setOnClickListener(v -> context.startActivity(new Intent(Settings.ACTION_SETTINGS)));
        }
        return viewById;
    }

    /**
     * Inflating replaces the stub with its view, so later calls miss the stub and find the
     * inflated view by its id instead.
     */
    static View findOrInflateBannerView(View parent) {
        if (parent != null) {
            View viewStub = parent.findViewById(R.id.viewstub_no_connection);
            if (viewStub == null) {
                // Try to look if early inflation happened. Return null otherwise
                return parent.findViewById(R.id.view_no_connection);
            } else {
                return ((ViewStub) viewStub).inflate();
            }
        }
        return null;
    }

    public static View hideView(View parent) {
        if (parent != null) {
            // Look the view up only if it has already been inflated
            View viewById = parent.findViewById(R.id.view_no_connection);
            if (viewById != null) {
                // Clearing the click keeps a hidden banner from holding on to the settings action
                // set by showNoConnectivityView.
                viewById.setOnClickListener(null);
                viewById.setVisibility(View.GONE);
            }
            return viewById;
        }
        return null;
    }

    public static View showBannerViewHtmlFormat(View parent, CharSequence text, boolean showView) {
        return showBannerView(parent, text, showView, true);
    }

    public static class ErrorMessageView extends StatusBannerView {
        public ErrorMessageView(Context context) {
            this(context, null);
        }


        public ErrorMessageView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ErrorMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr, R.layout.onboarding_error_view);
        }

        public ErrorMessageView setMessage(@StringRes int res, @Nullable Runnable action) {
            String message = null;
            // A resource id of 0 gives a null message.
            if (res != 0) {
                message = getContext().getString(res);
            }
            return setMessage(message, action);
        }

        public ErrorMessageView setMessage(@Nullable String message, @Nullable Runnable action) {
            // The message goes to StatusBannerView.setHtml, so it is treated as HTML text.
            super.setHtml(message);
            // A null action leaves any earlier click listener in place.
            if (action != null) {
                setOnClickListener(v -> action.run());
            }
            return this;
        }

        public ErrorMessageView hide() {
            setText(null);
            return this;
        }
    }
}
