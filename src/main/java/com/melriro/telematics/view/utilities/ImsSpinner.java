/*
 * Compound widget that inflates a label, a spinner and an optional underline into this
 * LinearLayout. It exposes a small spinner-like API that forwards to the inner AppCompatSpinner.
 * The label text and whether the underline shows come from the ImsSpinner styleable attributes.
 * When shown, the underline mirrors the spinner's pressed state through a touch listener, and
 * selection callbacks are rewrapped so listeners receive this widget.
 */
package com.melriro.telematics.view.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.melriro.telematics.R;

public class ImsSpinner extends LinearLayout {

    private View underline;
    private TextView labelView;
    private AppCompatSpinner spinner;

    public ImsSpinner(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ImsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ImsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setupView(context, attrs, defStyle);
    }

    private void setupView(Context context, AttributeSet attrs, int defStyle) {
        String label;
        boolean underline;

        // Uses defStyle as the default style attribute and no default style resource; the array is
        // recycled right after both values are copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImsSpinner, defStyle, 0);

        label = typedArray.getString(R.styleable.ImsSpinner_label);
        // The underline shows unless the attribute is explicitly false.
        underline = typedArray.getBoolean(R.styleable.ImsSpinner_underline, true);

        typedArray.recycle();

        // Attaching to this makes the layout's views children of this widget and returns this, so
        // the lookups below search within it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_spinner, this, true);

        labelView = (TextView) view.findViewById(R.id.label);
        // labelView must be assigned before setLabel, which reads it; a missing or empty label
        // hides the view.
        setLabel(label);

        spinner = (AppCompatSpinner) view.findViewById(R.id.spinner);

        // The local boolean shadows the field, so the underline view is reached as this.underline
        // here and ImsSpinner.this.underline in the listener.
        this.underline = view.findViewById(R.id.underline);
        if (underline) {
            this.underline.setVisibility(VISIBLE);
            spinner.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ImsSpinner.this.underline.setPressed(true);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ImsSpinner.this.underline.setPressed(false);
                    }
                    // Handing the event to the spinner itself keeps its usual tap handling; the
                    // listener only adds the underline press effect.
                    return spinner.onTouchEvent(event);
                }
            });
        } else {
            this.underline.setVisibility(GONE);
        }
    }

    public int getCount() {
        return spinner.getCount();
    }

    /**
     * Linear, case-insensitive scan of each item's toString; returns the first match, or -1 when
     * none matches or name is null.
     */
    public int getItemIndexByName( String name ) {
        for ( int i = 0; i < spinner.getCount(); i++ )
            if ( spinner.getItemAtPosition( i ).toString().equalsIgnoreCase( name ) )
                return i;
        return -1;
    }

    public String getLabel() {
        return this.labelView.getText().toString();
    }

    public Object getSelectedItem() {
        return spinner.getSelectedItem();
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing when the state is unchanged. Otherwise the label, spinner and underline
        // follow the new state before this layout's own flag, which the check reads, is updated.
        if (enabled != isEnabled()) {
            labelView.setEnabled(enabled);
            spinner.setEnabled(enabled);
            underline.setEnabled(enabled);
            super.setEnabled(enabled);
        }
    }

    public void setLabel(String text) {
        if(text != null && !text.isEmpty()) {
            this.labelView.setText(text);
            this.labelView.setVisibility(VISIBLE);
        }
        else {
            this.labelView.setVisibility(GONE);
        }
    }

    public void setOnItemSelectedListener(final ImsSpinnerOnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                listener.onItemSelected(ImsSpinner.this, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                listener.onNothingSelected(ImsSpinner.this);
            }
        });
    }

    public void setSelection(int position) {
        // Passes animate false, so the jump to the position is not animated.
        spinner.setSelection(position, false);
    }
}
