/*
 * Extends the check list adapter so each row can also show an avatar. setData stores a per-row
 * avatar list alongside the labels and check states, and onCreateViewHolder inflates an avatar row
 * layout. onBindViewHolder lets the base class fill the text and checkbox first, then shows or
 * hides the avatar. The avatar list is read by position, so it needs an entry, possibly null, for
 * every label.
 */
package com.melriro.telematics.view.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarCheckBoxViewHolder;
import com.melriro.telematics.views.BaseAvatarImageView;
import com.melriro.telematics.views.CheckBoxViewHolder;

import java.util.List;

public class AvatarCheckListAdapter extends CheckListAdapter {

    /**
     * Set only by setData; binding reads it by index, so it stays null until setData has been
     * called.
     */
    private List<BaseAvatarImageView.AvatarInformation> avatarInformations;

    public AvatarCheckListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CheckBoxViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows whose avatar entry is null hide the avatar view. The cast holds because
        // onCreateViewHolder here always returns an AvatarCheckBoxViewHolder.
        final AvatarCheckBoxViewHolder avatarHolder = (AvatarCheckBoxViewHolder) holder;
        if(avatarInformations.get(position)!=null) {
            avatarHolder.avatarView.setVisibility(View.VISIBLE);
            avatarHolder.avatarView.setAvatarInformation(mContext, avatarInformations.get(position));
        } else {
            avatarHolder.avatarView.setVisibility(View.INVISIBLE);
        }
    }

    public void setData(List<BaseAvatarImageView.AvatarInformation> avatarInformations, List<String> items, List<Boolean> checkStates) {
        // Stored before super.setData, because that call's notifyDataSetChanged triggers
        // rebinding, which reads this list.
        this.avatarInformations = avatarInformations;
        super.setData(items, checkStates);
    }

    @Override
    public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_avatar_check_box, parent, false);
        return new AvatarCheckBoxViewHolder(v);
    }

}
