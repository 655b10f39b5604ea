/*
 * Drives the app-info onboarding screen. handleEvent routes each view event either to a reducer
 * that copies the current state or to a side action. Loading fetches a title/description list from
 * FireStoreProvider in a direct call and maps it to Loaded or Error. Completing stores a flag in
 * SharedPreferences, then plays a CloseScreen effect.
 */
package com.melriro.telematics.getStarted.appinfo

import android.content.SharedPreferences
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.preferences.FireStoreProvider

class GetStartedAppInfoViewModel(
    private val fireStoreProvider: FireStoreProvider,
    private val preferences: SharedPreferences,
) : UdfViewModel<GetStartedAppInfoView.State, GetStartedAppInfoView.Effect, GetStartedAppInfoView.Event>(
    "GetStartedDetails",
    GetStartedAppInfoView.State(
        screenState = GetStartedAppInfoView.ScreenState.Loading
    )
) {

    override fun handleEvent(event: GetStartedAppInfoView.Event) {
        when (event){
            is GetStartedAppInfoView.Event.LoadAppInfoContent -> loadAppInfoContent()
            is GetStartedAppInfoView.Event.SelectPage -> setState { reduceSelectedPage(event, this) }
            GetStartedAppInfoView.Event.OnComplete -> markCompleted()
        }
    }

    private fun reduceSelectedPage(event: GetStartedAppInfoView.Event, state: GetStartedAppInfoView.State): GetStartedAppInfoView.State {
        // The cast holds because only the SelectPage branch calls this reducer, and the position
        // is stored as given, e.g. position 2 sets pageSelected to 2.
        return state.copy(pageSelected = (event as GetStartedAppInfoView.Event.SelectPage).position)
    }

    private fun loadAppInfoContent() {
        val pages = fireStoreProvider.getTitleDescriptionList("get_started_about_app_info")
        // An empty list is shown as Error rather than as an empty pager.
        if (pages.isNotEmpty()) {
            setState { reduceLoadedContent(pages, this) }
        } else {
            setState { reduceLoadError(this) }
        }
    }

    private fun reduceLoadedContent(
        list: List<FireStoreProvider.TitleDescription>,
        state: GetStartedAppInfoView.State
    ): GetStartedAppInfoView.State {
        val newState = state.copy(
            screenState = GetStartedAppInfoView.ScreenState.Loaded(list)
        )
        return newState
    }

    private fun reduceLoadError(state: GetStartedAppInfoView.State): GetStartedAppInfoView.State {
        val newState = state.copy(
            screenState = GetStartedAppInfoView.ScreenState.Error
        )
        return newState
    }

    private fun markCompleted() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the flag is readable before the close effect plays.
        preferences.edit().putBoolean("APP_INFO_ITEM_COMPLETED", true).apply()
        playEffect { closeScreenEffect() }
    }

    private fun closeScreenEffect(): GetStartedAppInfoView.Effect = GetStartedAppInfoView.Effect.CloseScreen

    companion object

}
