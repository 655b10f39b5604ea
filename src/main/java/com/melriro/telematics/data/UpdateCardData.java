/*
 * Holds the content of one update card: title and detail text, three button labels, click
 * listeners for the left and right buttons, an image id, a card id, a group and a sort order.
 * Every field is set one at a time through setters. The card id alone decides equality and
 * hashing, so cards with the same id match or replace each other in hash-based collections
 * whatever their other content.
 */
package com.melriro.telematics.data;

import android.view.View;

public class UpdateCardData {
    private String title;
    private String detail;
    private String textButtonLabel;
    private String rightButtonLabel;
    private String leftButtonLabel;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private int imageId;
    private CardId cardId;
    private UpdateCardData.UpdateCardGroup group;
    /**
     * Defaults to 5 for any card whose order is never set.
     */
    private int order = 5;

    public enum CardId {
        GOOD_CARD_ID,
        BAD_CARD_ID,
        RATE_CARD_ID,
        HOPE_CARD_ID,
        RELEASE_CARD_ID,
        VERSION_CARD_ID,
        SYSTEM_MESSAGE_CARD_ID,
        LEADERBOARD_CARD_ID,
        TOP_10_CARD_ID,
        MARKETING_CARD_ID,
        REWARDS_CARD_ID};

    public enum UpdateCardGroup {
        DRIVING_FEEDBACK_GROUP,
        APP_UPDATES_GROUP,
        LEADERBOARD_UPDATES,
        MESSAGE_FROM_COMPANY_GROUP,
        OTHER_GROUP
    }

    public String getDetail() {
        return detail;
    }

    public UpdateCardData.UpdateCardGroup getGroup() {
        return group;
    }

    public CardId getId() {
        return cardId;
    }

    public int getImageId() {
        return imageId;
    }

    public String getLeftButtonLabel() {
        return leftButtonLabel;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public int getOrder() {
        return order;
    }

    public String getRightButtonLabel() {
        return rightButtonLabel;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public String getTextButtonLabel() {
        return textButtonLabel;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGroup(UpdateCardData.UpdateCardGroup group) {
        this.group = group;
    }

    /**
     * Stores into cardId, the only value that equals and hashCode compare.
     */
    public void setId(CardId id) {
        this.cardId = id;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setLeftButtonLabel(String leftButtonLabel) {
        this.leftButtonLabel = leftButtonLabel;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRightButtonLabel(String rightButtonLabel) {
        this.rightButtonLabel = rightButtonLabel;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setTextButtonLabel(String textButtonLabel) {
        this.textButtonLabel = textButtonLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Comparing getClass rather than using instanceof means a subclass instance never equals a
     * plain UpdateCardData. Two cards that both lack an id are equal, because null == null.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        UpdateCardData that = (UpdateCardData) other;
        return this.cardId == that.cardId;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, the same for every card without an id.
        return this.cardId != null ? this.cardId.hashCode() : 0;
    }
}
