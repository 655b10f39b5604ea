package com.melriro.telematics.views;

import android.view.View;

import com.melriro.telematics.R;

/**
 * View holder with the capability display in a check box an avatar
 */
public class AvatarCheckBoxViewHolder extends CheckBoxViewHolder {
    /**
     * The avatar image view
     */
    public AvatarImageView avatarView;

    /**
     * Constructor
     * @param itemView Given view on which to create the View holder
     */
    public AvatarCheckBoxViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain a view with id avatar, or avatarView is null.
        this.avatarView = itemView.findViewById(R.id.avatar);
    }
}
