/*
 * Declares the sheet's UDF contract: a State that holds no data, one click event and one Close
 * effect.
 */
package com.melriro.telematics.getStarted.modal

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.base.udf.UdfViewEvent
import com.melriro.telematics.base.udf.UdfViewState

interface GetStartedBottomSheetView {
    /**
     * The sheet's content comes from fetched strings, not from this state.
     */
    data object State : UdfViewState
    sealed class Event : UdfViewEvent {
        data object FinishAppConfigurationClicked : Event()
    }

    sealed class Effect : UdfViewEffect {
        data object Close : Effect()
    }
}
