/*
 * Renders HTML in a text view. Before rendering, every <app_name/> tag, in any letter case, is
 * replaced by the app name string, and images are resolved from resources. The HTML can come from
 * either of two XML attributes or from setters, and null clears the text.
 */
package com.norsatia.mobile.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.norsatia.mobile.sdk.wedge.R;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ImsHtmlTextView extends HtmlTextView {

    public ImsHtmlTextView(Context context) {
        this(context, null);
    }

    public ImsHtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImsHtmlTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        if (attributeSet != null) {
            final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ImsHtmlTextView);
            if (a.hasValue(R.styleable.ImsHtmlTextView_imsHtml))
                setHtmlString(a.getString(R.styleable.ImsHtmlTextView_imsHtml));
            // If both attributes are present, this one is applied last and wins.
            if (a.hasValue(R.styleable.ImsHtmlTextView_ims_html))
                setHtmlString(a.getString(R.styleable.ImsHtmlTextView_ims_html));
            a.recycle();
        }
    }

    private void setHtmlString(@Nullable String html) {
        if (html != null) {
            // For example, "Welcome to <APP_NAME/>" becomes "Welcome to " followed by the app_name
            // string.
            html = html.replaceAll("(?i)<app_name/>", getResources().getString(R.string.app_name));
            super.setHtml(html, new HtmlResImageGetter(getContext()));
        } else
            super.setText(null);
    }

    public void setHtml(@Nullable CharSequence html) {
        setHtmlString(html != null ? html.toString() : null);
    }

    public void setHtmlRes(@StringRes int resId, Object... formatArgs) {
        // The format arguments are filled in before the tag replacement, so an argument that
        // contains the tag is also replaced.
        setHtmlString(getContext().getString(resId, formatArgs));
    }
}
