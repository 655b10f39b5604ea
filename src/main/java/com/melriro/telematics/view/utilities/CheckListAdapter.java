/*
 * Binds a list of labels to checkbox rows and keeps each row's checked state in a caller-supplied
 * list of booleans. The row checkbox listener writes back to that list as the user toggles boxes.
 * setData must be called before rows are shown, and getCheckList returns that same list so the
 * caller can read the user's choices.
 */
package com.melriro.telematics.view.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.R;
import com.melriro.telematics.views.CheckBoxViewHolder;

import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<CheckBoxViewHolder> {

    protected Context mContext;
    /**
     * Parallel to items: entry i holds row i's checked state and must exist for every label.
     */
    private List<Boolean> checkStates;
    List<String> items;

    public CheckListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CheckBoxViewHolder holder, final int position) {
        holder.textView.setText(items.get(position));
        holder.checkBox.setChecked(checkStates.get(position));

        //save checked state locally
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // getAdapterPosition is read when the box changes, not taken from the position
                // captured at bind time.
                checkStates.set(holder.getAdapterPosition(), isChecked);
            }
        });
    }

    public void setData(List<String> items, List<Boolean> checkStates) {
        this.items = items;
        this.checkStates = checkStates;
        notifyDataSetChanged();
    }

    public List<Boolean> getCheckList() {
        return checkStates;
    }

    @Override
    public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check_box, parent, false);
        return new CheckBoxViewHolder(v);
    }

}
