/*
 * Operations a presenter calls to fill an invitation card with a date, user, message and avatar,
 * and to choose which buttons or dialog it shows.
 */
package com.melriro.telematics.dashboard.invitations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.telematics.views.BaseAvatarImageView;

public interface InvitationCardView {

    void setPresenter(@NonNull InvitationCardPresenter presenter);

    void setDate(@NonNull String date);

    void setUsername(@NonNull String username);

    void setMessage(@NonNull String message);

    /**
     * Accepts null, unlike the text setters, which require non-null strings.
     */
    void setAvatar(@Nullable BaseAvatarImageView.AvatarInformation avatarInformation);

    void presentNeedJoinLeaderboardDialog();

    void showAcceptDeclineButtons();

    void showOkButton();

    void showCancelButton();

    void enableAllButtons(boolean enable);
}
