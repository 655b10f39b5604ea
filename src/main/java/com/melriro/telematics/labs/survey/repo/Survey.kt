/*
 * Holds one survey as read from Firestore: every field has a default so it can be built without
 * arguments, the id comes from the document id, and unknown stored fields are ignored. Its methods
 * compare the current time, in whole seconds, with activeFrom and activeTo, and each window check
 * treats a missing bound as no window at all.
 */
package com.melriro.telematics.labs.survey.repo

import androidx.annotation.Keep
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.IgnoreExtraProperties
import kotlin.jvm.JvmField

@IgnoreExtraProperties
@Keep
data class Survey(
    @DocumentId
    val id: String = "",

    val title: String = "",

    val description: String = "",

    val backgroundImageUrl: String = "",

    val dateLabel: String = "",

    val showByCondition: String? = null,



    @JvmField
    val isActive: Boolean = false,

    @JvmField
    val isComingSoon: Boolean = false,

    val sortOrder: Int = 0,

    val activeFrom: Timestamp? = null,

    val activeTo: Timestamp? = null,

    val questions: List<Question> = emptyList()
) {
    /**
     * True only when both bounds exist and now is at or before the start second, so a survey with
     * only activeFrom set returns false even if that start lies ahead.
     */
    fun isStartInFuture():Boolean{
        val nowSecond = Timestamp.now()
        val startDate =activeFrom
        val endDate = activeTo

        if(startDate != null && endDate != null) {
            return nowSecond.seconds <= startDate.seconds
        }else
            return false
    }
    fun isNowInRange():Boolean{
        val nowSecond = Timestamp.now()
        val startDate =activeFrom
        val endDate = activeTo

        if(startDate != null && endDate != null) {
            // Both ends are inclusive: with start 100 and end 200, now 100 and now 200 both count
            // as in range.
            return (nowSecond.seconds >= startDate.seconds && nowSecond.seconds <= endDate.seconds)
        }else
            return false
    }
    fun isDatesEmpty():Boolean{
        val startDate =activeFrom
        val endDate = activeTo

        return (startDate == null || endDate == null)

    }

    fun isAvailableNow(): Boolean {
        val now = Timestamp.now()
        val start = activeFrom
        val end = activeTo
        // A non-blank showByCondition makes the survey unavailable whatever its dates or flags;
        // without both bounds, only isActive and this condition decide.
        val conditionIsNullOrEmpty =  showByCondition.isNullOrBlank()


        // Live: active now, or flagged as coming soon before the start
        if(start != null && end != null) {
            val isLive = now.seconds in start.seconds..end.seconds
            // Example: start 500, now 400 and isComingSoon true give true, so an active survey
            // shows before its window opens; at now 600 with end 550, both parts are false.
            val isComingSoon = now.seconds <= start.seconds && this.isComingSoon
            return isActive && (isLive || isComingSoon)&& conditionIsNullOrEmpty
        }else
            return isActive && conditionIsNullOrEmpty

    }
}
