/*
 * A search box built from layout_searchview that reports to the same listener types as the
 * appcompat SearchView. The edit text drives everything: typing forwards each change to the query
 * listener and reveals the close icon, the keyboard search action submits non-empty text, and the
 * close icon clears the text, hides itself and calls the close listener. clearFocus is overridden
 * so that ending input also hides the soft keyboard.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.melriro.telematics.R;
import com.melriro.telematics.view.utilities.ViewUtils;

public class ImsSearchView extends RelativeLayout {
    private EditText queryEditText;
    private ImageView closeIcon;
    private ImageView searchIcon;

    private SearchView.OnCloseListener closeListener;
    private SearchView.OnQueryTextListener queryListener;

    public ImsSearchView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ImsSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ImsSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated layout to this view, so the child lookups below search inside it.
        View view = inflater.inflate(R.layout.layout_searchview, this, true);

        queryEditText = view.findViewById(R.id.edit_text);
        searchIcon = view.findViewById(R.id.search_icon);
        closeIcon = view.findViewById(R.id.close_icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImsSearchView, defStyleAttr, 0);
        String hint = typedArray.getString(R.styleable.ImsSearchView_hint);
        typedArray.recycle();

        // Without a hint attribute the hint from the layout stays.
        if (hint != null && !hint.isEmpty()) {
            queryEditText.setHint(hint);
        }

        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; any other action returns false so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = queryEditText.getText().toString();
                    // Focus is cleared and the keyboard hidden even when the query is empty and
                    // nothing is submitted.
                    clearFocus();
                    if (queryListener != null && !query.isEmpty()) {
                        queryListener.onQueryTextSubmit(query);
                    }
                } else {
                    return false;
                }
                return true;
            }
        });

        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shown when characters are inserted without replacing any, e.g. typing the first
                // letter into an empty box (before 0, count 1); only the close click hides it
                // again.
                if (before == 0 && count > 0) {
                    closeIcon.setVisibility(VISIBLE);
                }

                // Runs for every change, including the clear done by the close icon, which reports
                // an empty string.
                if (queryListener != null) {
                    queryListener.onQueryTextChange(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeIcon.setVisibility(GONE);
                // Clearing the text fires onTextChanged, so the query listener sees an empty query
                // before onClose runs.
                queryEditText.setText("");
                clearFocus();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnCloseListener(SearchView.OnCloseListener listener) {
        closeListener = listener;
    }

    public void setHint(String hint) {
        queryEditText.setHint(hint);
    }

    @Override
    public void clearFocus() {
        // Does not call the superclass clearFocus; it clears the edit text's focus and hides the
        // keyboard using this view's window token.
        queryEditText.clearFocus();
        ViewUtils.hideSoftKeyboard(getContext(), getWindowToken());
    }
}
