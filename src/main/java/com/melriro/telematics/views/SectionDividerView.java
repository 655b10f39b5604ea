/*
 * Inflates a divider layout into itself and keeps its header text and top and bottom lines, so
 * callers can show, hide or relabel each part independently.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriro.telematics.R;

public class SectionDividerView
        extends LinearLayout {
    private View bottomLine;
    private TextView headerText;
    private View topLine;

    public SectionDividerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Passing this as the root attaches the inflated children directly, so the lookups below
        // search them.
        View.inflate(context, R.layout.incident_report_section_divider, this);

        headerText = (TextView) findViewById(R.id.divider_header_text);
        topLine = findViewById(R.id.divider_top_line);
        bottomLine = findViewById(R.id.divider_bottom_line);
    }

    /**
     * Hidden parts use GONE, so they take no space; a view missing from the layout, found as null,
     * is skipped.
     */
    private void show(boolean shouldShow, View view) {
        if (view != null) {
            if (shouldShow) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    public void hideBottomLine() {
        show(false, bottomLine);
    }

    public void hideDividerText() {
        show(false, headerText);
    }

    public void hideTopLine() {
        show(false, topLine);
    }

    public void setDividerText(String text) {
        // Same null guard as show, for a layout without the header id.
        if (headerText != null)
            headerText.setText(text);
    }

    public void showBottomLine() {
        show(true, bottomLine);
    }

    public void showDividerText() {
        show(true, headerText);
    }

    public void showTopLine() {
        show(true, topLine);
    }
}
