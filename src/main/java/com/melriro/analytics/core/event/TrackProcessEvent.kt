/*
 * Turns one step of a named process into a flat string map of context data for the analytics
 * event. Fixed page, user and category values are sent with every step, and optional fields add
 * keys only when they are present.
 */
package com.melriro.analytics.core.event

data class TrackProcessEvent(
	val pageId: String,
	val businessEvent: String,
	val processName: String,
	val processNumber: Int,
	val stepName: String,
	val extraData: TrackPageEvent.ExtraData? = null,
) : Event {
	override fun getContextDataToEvent(): HashMap<String, String> {
		return hashMapOf<String, String>().apply {
			set("page.pageInfo.pageID", pageId)
			set("user.role", "customer")
			set("page.attributes.context", "AZDE")
			// With an empty businessEvent the key is left out of the map, not sent empty.
			if (businessEvent.isNotEmpty()) {
				set("event.businessevent", businessEvent)
			}
			set(TRACK_PROCESS_NAME, processName)
			set(TRACK_PROCESS_NUMBER, processNumber.toString())
			set(TRACK_PROCESS_STEP_NAME, stepName)
			set(TRACK_PROCESS_CATEGORY, TRACK_PROCESS_CATEGORY_TYPE)
			// Only Attribute adds a key. For name "a" and value "b" it sends "attribute: a::b",
			// while HelpText and null add nothing.
			when (extraData) {
				is TrackPageEvent.ExtraData.Attribute -> {
					set(
						"multipurpose.listvar",
						"attribute: ${extraData.name}::${extraData.value}"
					)
				}
				is TrackPageEvent.ExtraData.HelpText -> {
				}
				null -> {
				}
			}
		}
	}

	companion object {
		const val TRACK_PROCESS_NAME = "process.processName"
		const val TRACK_PROCESS_NAME_VALUE = "AZD-BonusDriveApp_Unfallmeldung-Selfservice"
		const val TRACK_PROCESS_NUMBER = "process.stepNumber"
		const val TRACK_PROCESS_STEP_NAME = "process.stepName"
		const val TRACK_PROCESS_CATEGORY = "process.category"
		const val TRACK_PROCESS_CATEGORY_TYPE = "selfservice"
	}
}
