/*
 * Fills the overall-score popup from an OverallScoreContent and a State, showing either the list
 * of score categories or the details of one category. bind reads state.screenState and routes to
 * showScopesList or showScoreDetails. Each of those calls gone on one of the two containers
 * (scoresList, scoreDetails) and visible on the other, then binds its rows. A row reports the
 * chosen ScoreType through onSelect and the details banner reports through onBackClick, so the
 * caller owns the State and calls bind again to switch screens.
 */
package com.melriro.telematics.trips.details.ui

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.melriro.telematics.databinding.OverallScorePopupBinding
import com.melriro.telematics.databinding.ScorePopupDetailedItemBinding
import com.melriro.telematics.databinding.ScorePopupItemBinding
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.OverallScoreContent
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.ScoreItem
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.ScoreType
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.ScreenState
import com.melriro.telematics.trips.details.ui.OverallScoreInfoView.State
import unnamed.gone
import unnamed.setHtmlText
import unnamed.visible

fun OverallScorePopupBinding.bind(
    scoreContent: OverallScoreContent,
    state: State,
    onSelect: (ScoreType) -> Unit,
    onBackClick: () -> Unit
) {
    // scoreContent is read only in the list branch; the details branch takes everything from the
    // ScoreItem carried in the state itself.
    when (val screenState = state.screenState) {
        is ScreenState.ShowScopeDetails -> showScoreDetails(screenState.scoreItem, onBackClick)
        ScreenState.ShowScopesList -> showScopesList(scoreContent, onSelect)
    }
}

private fun OverallScorePopupBinding.showScoreDetails(
    scoreItem: ScoreItem,
    onBackClick: () -> Unit,
) = with(this) {
    scoresList.gone()
    scoreDetails.visible()

    with(detailedContentBanner) {
        bindDetailedItem(scoreItem, onBackClick)
    }
    scoreLongDescription.setHtmlText(scoreItem.longDescription)
}

/**
 * The item's color resource is resolved through the back button's context and used both as the
 * compound drawable tint and as the text color, so the back arrow and label match the category.
 * Each call replaces the previous click listener, so rebinding never stacks callbacks.
 */
private fun ScorePopupDetailedItemBinding.bindDetailedItem(
    scoreItem: ScoreItem,
    onBackClick: () -> Unit
) = with(this) {
    icon.setImageResource(scoreItem.icon)
    title.setText(scoreItem.title)
    contentBg.setBackgroundResource(scoreItem.backgroundBig)
    TextViewCompat.setCompoundDrawableTintList(
        backButton,
        ColorStateList.valueOf(
            ContextCompat.getColor(
                backButton.context,
                scoreItem.color
            )
        )
    )
    backButton.setTextColor(
        ContextCompat.getColor(
            backButton.context,
            scoreItem.color
        )
    )
    backButton.setOnClickListener { onBackClick() }
}

private fun OverallScorePopupBinding.showScopesList(
    scoreContent: OverallScoreContent, onSelect: (ScoreType) -> Unit
) = with(this) {
    scoresList.visible()
    scoreDetails.gone()

    description.setHtmlText(scoreContent.overallScoreInfo)
    title.setHtmlText(scoreContent.overallScoreTitle)
    // Each ScoreType maps to its own fixed row. A type absent from scoreItems leaves its row as it
    // was in the layout or after the previous bind, because nothing here hides it.
    scoreContent.scoreItems.entries.forEach {
        when (it.key) {
            ScoreType.Braking -> brakingContent.bindScoreItem(it, onSelect)
            ScoreType.Acceleration -> accelerationContent.bindScoreItem(it, onSelect)
            ScoreType.Cornering -> corneringContent.bindScoreItem(it, onSelect)
            ScoreType.Speed -> speedContent.bindScoreItem(it, onSelect)
            ScoreType.Daytime -> daytimeContent.bindScoreItem(it, onSelect)
        }
    }
}

/**
 * Takes the whole map entry so the key can be passed back on click. The same callback is set on
 * contentBg, title and body, so a tap anywhere on the row selects that ScoreType. Only the arrow
 * image is tinted with the item color.
 */
private fun ScorePopupItemBinding.bindScoreItem(
    scoreItem: Map.Entry<ScoreType, ScoreItem>,
    selectScoreSection: (ScoreType) -> Unit
) = with(this) {
    title.setHtmlText(scoreItem.value.title)
    body.setHtmlText(scoreItem.value.shortDescription)
    contentBg.setBackgroundResource(scoreItem.value.backgroundSmall)
    icon.setImageResource(scoreItem.value.icon)
    ImageViewCompat.setImageTintList(
        arrowImage,
        ColorStateList.valueOf(
            ContextCompat.getColor(
                arrowImage.context,
                scoreItem.value.color
            )
        )
    )
    contentBg.setOnClickListener {
        selectScoreSection(scoreItem.key)
    }
    title.setOnClickListener {
        selectScoreSection(scoreItem.key)
    }
    body.setOnClickListener {
        selectScoreSection(scoreItem.key)
    }
}
