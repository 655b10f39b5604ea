/*
 * Computes monthly badge levels from per-drive badge levels, checks whether a date falls in a
 * policy's first month, checks guest-driver and ownership eligibility from the app config, session
 * and vehicle singletons, and formats licence plates for display and editing. Every badge path
 * leans on isStartPolicyMonthIsCurrent: in the first month a zero drive count gives a neutral
 * badge rather than a progress or negative one. Stored preference counts and scores override the
 * values counted from the dashboard when present and not -1. The year helpers choose whether a
 * medals window reaches back into the previous policy year.
 */
package com.melriro.telematics.utils

import android.content.Context

import com.norsatia.mobile.log.Log
import com.melriro.telematics.AppConfig
import com.melriro.telematics.awards.MedalsYear
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.DashboardData
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.DefaultSharedPreferencesManager
import com.melriro.telematics.profile.UserProfile

import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each child adds gold 3, silver 2, bronze 1, negative -2 or neutral 0 to the total, and children
 * with level 1..5 count as drives; for example 12 drives worth 30 points average 2.5, which gives
 * gold.
 */
fun DashboardData?.calculateMonthBadge(startPolicyDate: Long,
                        inceptionDate: Long?,
                        preferencesManager: DefaultSharedPreferencesManager? = null): Badge{
    var totalMonthScore = 0.0
    var monthDriveCount = 0
    this?.monthBadge?.mChildren?.forEach {
        when (it.level) {
            Badge.LEVEL.GOLD.value -> totalMonthScore += 3
            Badge.LEVEL.SILVER.value -> totalMonthScore += 2
            Badge.LEVEL.BRONZE.value -> totalMonthScore += 1
            Badge.LEVEL.NEGATIVE.value -> totalMonthScore -= 2
            Badge.LEVEL.NEUTRAL.value -> totalMonthScore += 0
        }
        if (it.level in 1..5) {
            monthDriveCount++
        }
    }
    val startPolicyMonthIsCurrent = isStartPolicyMonthIsCurrent(startPolicyDate, inceptionDate)
  val badge = Badge().apply {
        isFirstMonth = startPolicyMonthIsCurrent
    }

    // A null manager or a stored -1 falls back to the counted drives, and a null or -1 stored
    // progress falls back to the summed score.
    val medalsCount = preferencesManager?.medalsCount() ?: monthDriveCount
    val preferencesScore = preferencesManager?.monthlyProgress()
    val driveCount = if (medalsCount == -1) monthDriveCount else medalsCount
    val overallScore = preferencesScore?.takeIf { it != -1 }?.toDouble() ?: totalMonthScore

    // With no drives yet in the policy's first month, the badge is neutral with score 0 rather
    // than negative.
    if (startPolicyMonthIsCurrent && driveCount == 0) {
        badge.score = 0
        badge.level = (Badge.LEVEL.NEUTRAL.value)
        return badge
    }
    var averageScore = overallScore
    // Outside the first month, fewer than 10 drives gives a neutral badge whose score shows
    // progress, e.g. 7 drives → 70.
    if (driveCount < 10 && !startPolicyMonthIsCurrent) {
        badge.level = (Badge.LEVEL.NEUTRAL.value)
        badge.score = (driveCount * 10.0).toInt()
        return badge
    } else {
        // The check keeps a zero count from dividing; the raw total is then used as the average.
        if (driveCount > 0) {
            averageScore = overallScore / driveCount
        }
        if (averageScore >= 2.5 && averageScore <= 3) {
            badge.level = (Badge.LEVEL.GOLD.value)
            return badge
        }
        if (averageScore >= 1.5 && averageScore <= 2.49999) {
            badge.level = (Badge.LEVEL.SILVER.value)
            return badge
        }
        if (averageScore >= 0.5 && averageScore <= 1.49999) {
            badge.level = (Badge.LEVEL.BRONZE.value)
            return badge
        }
        // Averages under 0.5, including negative ones, end here with score 0.
        badge.level = (Badge.LEVEL.NEGATIVE.value)
        badge.score = (0)
        return badge
    }
}

  /**
   * The receiver is the policy start date; only the level and first-month flag are set.
   */
  fun Long.getGoldMonthBadge(inceptionDate: Long?): Badge {
      val badge = Badge().apply {
          isFirstMonth = (isStartPolicyMonthIsCurrent(this@getGoldMonthBadge, inceptionDate))
          level = (Badge.LEVEL.GOLD.value)
      }

     return  badge
}


  /**
   * The receiver is the policy start date; date is stored on the badge unchanged.
   */
  fun Long.getNeutralBadge(date: Long, inceptionDate: Long): Badge {

      val badge = Badge().apply {
          isFirstMonth = (isStartPolicyMonthIsCurrent(this@getNeutralBadge, inceptionDate))
          this.date = (date)
          score = (0)
          level = (Badge.LEVEL.NEUTRAL.value)
      }
    return  badge
}


/**
 * True only when inception is non-zero, not before the policy start, and the current time is in
 * the same month and year as the policy start.
 */
fun isStartPolicyMonthIsCurrent(startPolicyDate: Long, inceptionDate: Long?): Boolean {
    var inept = inceptionDate
    if (inept == 0L || inept == null) {
        return false
    }
    if (inept >= startPolicyDate) {
        val date = Date(DateProvider().currentTime)
        val policyStartDate = Date(startPolicyDate)
        if (DateManager.isSameMonthAndYear(date, policyStartDate)) {
            Log.d("DataKt",
                "inceptionDate >= startPolicyDate and it is first month of the policy"
            )
            return true
        }
    }
    return false
}

/**
 * Same rule as isStartPolicyMonthIsCurrent, but tested against the given date instead of the
 * current time.
 */
fun isStartPolicyMonth(
    date: Long,
    startPolicyDate: Long,
    inceptionDate: Long
): Boolean {
    if (inceptionDate == 0L) {
        return false
    }
    if (inceptionDate >= startPolicyDate) {
        if (DateManager.isSameMonthAndYear(Date(date), Date(startPolicyDate))) {
            Log.d("DataKt","inceptionDate >= startPolicyDate and it is first month of the policy")
            return true
        }
    }
    return false

}

/**
 * Vehicle-identifier and OBD enrollments need a vehicle owned by the user; flexible enrollment
 * allows trial accounts or the primary user; any other enrollment type returns false.
 */
fun Context.isGuestDriverEnabled(): Boolean {
    if (!AppConfig.getInstance(this).isGuestDriversEnabled) {
        return false
    }
    val userProfile = Session.getInstance().getUserProfile(this) ?: return false
    val vehicle = Automobiles.getInstance().vehicles?.find { it.isOwner(userProfile.userId) }
    var result =  false
    if (userProfile.getEnrollmentType() === UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER) {
        result= vehicle != null
    }else if (userProfile.getEnrollmentType() === UserProfile.ENROLLMENT_TYPE_ENUM.OBD) {
        result= vehicle != null
    }else if (userProfile.getEnrollmentType() === UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE) {
        if (GrantingTicketManager.isTrialAccount(this)) {
            result= true
        }else{
            result=userProfile.isUserPrimary
        }
    }
    return result
}

/**
 * TB users (flexible enrollment) are never owners, even if a vehicle matches their id.
 */
fun Context.isOwner(): Boolean {
    val vehicleArray = Automobiles.getInstance().vehicles
    if (vehicleArray == null || vehicleArray.size == 0) {
        return false
    }
    val myUserId=Session.getUserId()
    val result=if(!isTBUser()){
        vehicleArray.toList().any{it.isOwner(myUserId)}
    }else{
        false
    }
    return result

}

fun Context.isTBUser(): Boolean {
    return AppConfig.getInstance(this).userEnrollmentType != null
            && AppConfig.getInstance(this).userEnrollmentType == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE
}

/**
 * Inserts a space before the first digit, pads hyphens and uppercases, e.g. "ab12-cd" → "AB 12 -
 * CD"; strings without digits come back unchanged and not uppercased.
 */
fun String.formatCarNumber(): String {
    if (isBlank() || this == "-") {
        return ""
    }
    val firstDigit = firstOrNull { it.isDigit() }
    if (firstDigit != null) {
        return replaceFirst(firstDigit.toString(), " $firstDigit")
            .replace("-", " - ")
            .uppercase(Locale.ROOT)
    }
    return this
}

/**
 * The text before the first digit is split on hyphens and the rest is appended, e.g. "AB-C123" →
 * ["AB", "C", "123"] and "AB123" → ["AB", "", "123"]; more hyphens give more than three parts.
 */
fun String.formatLicencePlateToVehicleEdit(): List<String> {
    println("plate:" + this)
    if (isBlank() || this == "-") {
        return listOf("", "", "")
    }
    try {
        for (char in this) {
            if (char.isDigit()) {
                val lastPart = substring(indexOf(char))
                var extractedFirst=substringBefore(char)
                var listToReturn= extractedFirst.split("-")
                val result = listToReturn.toMutableList()
                // Without a hyphen the second part stays blank, so the digits stay third and
                // callers still get the three parts they index.
                if (result.size < 2) {
                    result.add("")
                }
                result.add(lastPart)
                return result
            }
        }
    } catch (e: Exception) {
        return listOf("", "", "")
    }

    return listOf("", "", "")
}

/**
 * Steps back to the previous year's start only while a previous policy year exists and MedalsYear
 * reports two months have not passed.
 */
fun getStartDate14Months(policyStartDate: Date, policyInceptionDate: Date): Date {
    val startDate = MedalsYear.getStartDateForCurrentYear(policyStartDate)



    return if (hasPreviousYear(policyStartDate, policyInceptionDate) && !MedalsYear.isTwoMonthsPassed(startDate)) {
        MedalsYear.getStartDateYearBefore(startDate)
    } else {
        startDate
    }
}

/**
 * A zero inception counts as having a previous year; otherwise true once now reaches the start's
 * month and day in the year after inception, e.g. a start on 1 March gives true from midnight 1
 * March of inception year + 1.
 */
fun hasPreviousYear(policyStartDate: Date, inceptionDate: Date): Boolean {
    if (inceptionDate.time == 0L) {
        return true
    }

    // Convert the dates to instances of Calendar
    val policyStartDateEdited = Calendar.getInstance()
    policyStartDateEdited.setTime(policyStartDate)

    val today = Calendar.getInstance()
    today.setTime(inceptionDate)
    // Create the policy anniversary date with the inception year
    val policyAnniversaryDate = Calendar.getInstance()
    // The indexed set fixes year, month, day, hour and minute, and the assignment sets the seconds
    // to 0.
    policyAnniversaryDate[today.get(Calendar.YEAR), policyStartDateEdited.get(Calendar.MONTH), policyStartDateEdited.get(
        Calendar.DAY_OF_MONTH), 0, 0] = 0
    // Clearing milliseconds makes the anniversary land exactly on midnight for the comparison.
    policyAnniversaryDate.set(Calendar.MILLISECOND, 0)
    val now = Calendar.getInstance()
    // Get the next year anniversary date of policy
    val nextPolicyAnniversaryDate = policyAnniversaryDate.clone() as Calendar
    nextPolicyAnniversaryDate.add(Calendar.YEAR, 1)
    return now.getTime().compareTo(nextPolicyAnniversaryDate.time) >= 0
}
