/*
 * Presenter callbacks for an invitation card; every method defaults to doing nothing, so
 * implementers override only what they handle.
 */
package com.melriro.telematics.dashboard.invitations;

import androidx.annotation.NonNull;

public interface InvitationCardPresenter {

    default void attach(@NonNull InvitationCardView view) {}

    default void onJoinPublicLeaderboard() {}

    default void onAccepted() {}

    default void onDeclined() {}

    default void onOk() {}

    default void onCancel() {}
}
