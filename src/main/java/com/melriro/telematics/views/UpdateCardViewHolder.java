/*
 * Holds one card of an update message list: title, detail text, image, a pair of buttons and a
 * single text button. The view type given at construction decides which button area is visible,
 * though setButtons and setTextButton show theirs regardless. Setters fill in text, listeners and
 * images and hide the title or detail when given null. Detail text holding a paired HTML element
 * is rendered as HTML with clickable links; otherwise whitespace around line breaks is collapsed.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateCardViewHolder
        extends RecyclerView.ViewHolder {
    /**
     * COMMON_MESSAGE_TYPE means no "button" field.
     */
    public static final int COMMON_MESSAGE_TYPE = 0;
    /**
     * BUTTONS_MESSAGE_TYPE means no "textButton" field.
     */
    public static final int BUTTONS_MESSAGE_TYPE = 1;
    /**
     * Only the text button shows; the button pair is hidden.
     */
    public static final int TEXT_BUTTON_MESSAGE_TYPE = 2;
    private final LinearLayout buttonsLayout;
    private final TextView detailView;
    private final ImageView imageView;
    public final Button mLeftBtn;
    public final Button mRightBtn;
    private final Button textButton;
    private final TextView titleView;

    public UpdateCardViewHolder(View v, int type) {
        super(v);
        titleView = v.findViewById(R.id.update_card_tv_title);
        detailView = v.findViewById(R.id.update_card_tv_detail);
        imageView = v.findViewById(R.id.update_card_img);
        buttonsLayout = v.findViewById(R.id.update_card_buttons);
        // Found inside buttonsLayout, so the item layout must contain the update_card_buttons
        // container.
        mLeftBtn = this.buttonsLayout.findViewById(R.id.update_card_button_left);
        mRightBtn = this.buttonsLayout.findViewById(R.id.update_card_button_right);
        textButton = v.findViewById(R.id.text_button);
        setViewType(type);
    }

    public CharSequence getDetail() {
        return detailView.getText();
    }

    @VisibleForTesting
    public Button getTextButton() {
        return textButton;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Shows the pair whatever view type was set.
     */
    public void setButtons(String leftLabel, String rightLabel, View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener) {
        if (buttonsLayout != null) {
            buttonsLayout.setVisibility(View.VISIBLE);
            mLeftBtn.setText(leftLabel);
            mLeftBtn.setOnClickListener(leftBtnClickListener);
            mRightBtn.setText(rightLabel);
            mRightBtn.setOnClickListener(rightBtnClickListener);
        }
    }

    public void setDetail(String detail) {
        if (detailView != null) {
            if (detail != null) {
                // The backreference \1 requires a closing tag of the same name: "<b>Hi</b>" and
                // "<a href=x>Go</a>" match, while "a < b" and an unclosed "<br>" don't.
                Matcher matcher = Pattern.compile("<(\\w+)( [^>]*)?>((.*))</\\1>").matcher(detail);
                if (matcher.find()) {
                    // LinkMovementMethod makes the link spans from fromHtml respond to taps.
                    detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    detailView.setText(Html.fromHtml(detail));
                } else {
                    // Collapses whitespace around each line break into one newline, so "one  \n\n
                    // two" becomes "one\ntwo" and blank lines disappear.
                    detail = detail.replaceAll("\\s*(\n)\\s*", "\n");
                    detailView.setText(detail);
                }
                detailView.setVisibility(View.VISIBLE);
                return;
            }
            // A null detail hides the view rather than showing empty text.
            detailView.setVisibility(View.GONE);
        }
    }

    public void setImage(Context context, int resId) {
        if (imageView != null) {
            imageView.setImageDrawable(context.getResources().getDrawable(resId));
        }
    }

    public void setImageAlpha(float alpha) {
        if (imageView != null) {
            imageView.setAlpha(alpha);
        }
    }

    /**
     * Adds web URL spans to the detail text already set, so call it after setDetail.
     */
    public void setLink() {
        Linkify.addLinks(detailView, Linkify.WEB_URLS);
    }

    public void setTextButton(String buttonText) {
        if (textButton != null) {
            textButton.setVisibility(View.VISIBLE);
            textButton.setText(buttonText);
        }
    }

    public void setTextButtonAction(View.OnClickListener buttonClickListener) {
        textButton.setOnClickListener(buttonClickListener);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            if (title != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                return;
            }
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * true copies the detail view's text colors onto the title; false uses the secondary_text
     * color.
     */
    public void setTitleColorToDefault(boolean okColor) {
        if (okColor) {
            titleView.setTextColor(detailView.getTextColors());
        } else {
            titleView.setTextColor(ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.secondary_text)));
        }
    }

    public void setViewType(int type) {
        // An unknown type leaves both button areas as they were.
        switch (type) {
            case COMMON_MESSAGE_TYPE:
                buttonsLayout.setVisibility(View.GONE);
                textButton.setVisibility(View.GONE);
                break;

            case BUTTONS_MESSAGE_TYPE:
                buttonsLayout.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                break;

            case TEXT_BUTTON_MESSAGE_TYPE:
                buttonsLayout.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
