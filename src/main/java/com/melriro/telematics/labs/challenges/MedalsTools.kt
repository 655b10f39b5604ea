/*
 * Maps a challenge's progress count to medal tiers and their visuals, using the thresholds 15, 30
 * and 50 throughout. calculateMedalsCount and getMedalsListByProgress count the tiers already
 * reached. getMedalByProgress and getProgressColors pick by the tier the progress is currently in.
 * calculateDaysLeft and calculateLevelProgress measure the distance to the next threshold. Image
 * and string lookups switch on ChallengeType, with UNKNOWN falling back to the usage profi images
 * or an empty name. The functions keep no state, so they can be called in any order.
 */
package com.melriro.telematics.labs.challenges

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType

/**
 * Counts the tiers reached, with inclusive thresholds: 14 gives 0, 15 gives 1, 35 gives 2, and 50
 * or more gives 3. Negative values give 0.
 */
fun calculateMedalsCount(progress: Int): Int {
    return when {
        progress >= 50 -> 3
        progress >= 30 -> 2
        progress >= 15 -> 1
        else -> 0
    }
}

/**
 * level matches only 15 or 30 exactly; any other level, including 0 or 40, falls to the 50 image.
 * isAchieved chooses between the normal image and its disable_ variant.
 */
@DrawableRes
fun getMedalByChallengeType(
    challengeType: ChallengeType,
    level: Int,
    isAchieved: Boolean = true,
): Int {
    // Types not listed here, such as UNKNOWN, always get the disabled 15 usage profi image,
    // whatever the level.
    return when (challengeType) {
        ChallengeType.USAGE_PROFI -> {
            when (level) {
                15 -> if (isAchieved) R.drawable.usage_profi_15 else R.drawable.usage_profi_disable_15
                30 -> if (isAchieved) R.drawable.usage_profi_30 else R.drawable.usage_profi_disable_30
                else -> if (isAchieved) R.drawable.usage_profi_50 else R.drawable.usage_profi_disable_50
            }

        }
        ChallengeType.DISTRACTION_HERO -> {
            when (level) {
                15 -> if (isAchieved) R.drawable.distraction_hero_15 else R.drawable.distraction_hero_disable_15
                30 -> if (isAchieved) R.drawable.distraction_hero_30 else R.drawable.distraction_hero_disable_30
                else -> if (isAchieved) R.drawable.distraction_hero_50 else R.drawable.distraction_hero_disable_50
            }
        }
        ChallengeType.BRAKING_EXPERT -> {
            when (level) {
                15 -> if (isAchieved) R.drawable.braking_expert_15 else R.drawable.braking_expert_disable_15
                30 -> if (isAchieved) R.drawable.braking_expert_30 else R.drawable.braking_expert_disable_30
                else -> if (isAchieved) R.drawable.braking_expert_50 else R.drawable.braking_expert_disable_50
            }
        }
        else -> R.drawable.usage_profi_disable_15
    }
}

/**
 * The comparison is inclusive: progress 30 at level 30 counts as achieved.
 */
fun isMedalAchievedByProgress(challengeProgress: Int, level: Int): Boolean =
    challengeProgress >= level

/**
 * Picks the image of the tier not yet completed rather than the last one earned. Progress 10 gives
 * the 15 image, 20 gives the 30 image, and 30 or more gives the 50 image.
 */
@DrawableRes
fun getMedalByProgress(challengeType: ChallengeType, progressCommon: Int): Int {
    val isLessThan15 = progressCommon < 15
    val isLessThan30 = progressCommon < 30

    return when (challengeType) {
        ChallengeType.USAGE_PROFI -> {
            when {
                isLessThan15 -> R.drawable.usage_profi_15
                isLessThan30 -> R.drawable.usage_profi_30
                else -> R.drawable.usage_profi_50
            }
        }

        ChallengeType.DISTRACTION_HERO -> {
            when {
                isLessThan15 -> R.drawable.distraction_hero_15
                isLessThan30 -> R.drawable.distraction_hero_30
                else -> R.drawable.distraction_hero_50
            }
        }

        ChallengeType.BRAKING_EXPERT -> {
            when {
                isLessThan15 -> R.drawable.braking_expert_15
                isLessThan30 -> R.drawable.braking_expert_30
                else -> R.drawable.braking_expert_50
            }
        }
        // UNKNOWN borrows the usage profi images.
        ChallengeType.UNKNOWN -> {
            when {
                isLessThan15 -> R.drawable.usage_profi_15
                isLessThan30 -> R.drawable.usage_profi_30
                else -> R.drawable.usage_profi_50
            }
        }
    }
}

/**
 * Returns the earned medals in ascending order. For example, 32 yields the 15 and 30 images, while
 * anything below 15 yields an empty list.
 */
fun getMedalsListByProgress(challengeType: ChallengeType, progressCommon: Int): List<Int> {
    val medals = mutableListOf<Int>()
    // The when covers every ChallengeType, so m1, m2 and m3 are always assigned.
    val (m1,m2,m3) = when (challengeType) {
        ChallengeType.USAGE_PROFI, ChallengeType.UNKNOWN -> Triple(
            R.drawable.usage_profi_15,
            R.drawable.usage_profi_30,
            R.drawable.usage_profi_50
        )
        ChallengeType.DISTRACTION_HERO -> Triple(
            R.drawable.distraction_hero_15,
            R.drawable.distraction_hero_30,
            R.drawable.distraction_hero_50
        )
        ChallengeType.BRAKING_EXPERT -> Triple(
            R.drawable.braking_expert_15,
            R.drawable.braking_expert_30,
            R.drawable.braking_expert_50
        )
    }

    if (progressCommon >= 15) {
        medals.add(m1)
    }

    if (progressCommon >= 30) {
        medals.add(m2)
    }

    if (progressCommon >= 50) {
        medals.add(m3)
    }

    return medals
}

/**
 * UNKNOWN returns an empty string without consulting the provider.
 */
fun getChallengeName(
    stringsProvider: StringsProvider,
    challengeType: ChallengeType,
): String {
    return when (challengeType) {
        ChallengeType.USAGE_PROFI -> stringsProvider.getFirebasePlanString(R.string.challenges_usage_profi_title)
        ChallengeType.DISTRACTION_HERO -> stringsProvider.getFirebasePlanString(R.string.challenges_distraction_hero_title)
        ChallengeType.BRAKING_EXPERT -> stringsProvider.getFirebasePlanString(R.string.challenges_braking_expert_title)
        ChallengeType.UNKNOWN -> ""
    }
}

/**
 * Returns a two-color pair for one of three bands: below 15, 15 to 29, and 30 upward. Progress of
 * 50 or more shares the last pair.
 */
fun getProgressColors(progressCommon: Int):List<Color>{
    return when{
        progressCommon < 15 -> listOf(
            Color(0xFFEE9D05),
            Color(0xFF9E5313)
        )
        progressCommon < 30 -> listOf(
            Color(0xFFC6C8C9),
            Color(0xFF6C7D89)
        )
        else -> listOf(
            Color(0xFFFFF8C9),
            Color(0xFFFFD77F)
        )
    }


}

/**
 * Returns the gap to the next threshold. For example, 10 gives 5, 20 gives 10, 45 gives 5, and 50
 * or more gives 0. Negative input gives more than 15.
 */
fun calculateDaysLeft(progressCommon: Int): Int {
    return when{
        progressCommon < 15 -> 15 - progressCommon
        progressCommon < 30 -> 30 - progressCommon
        progressCommon < 50 -> 50 - progressCommon
        else -> 0
    }
}
/**
 * Returns the fraction filled within the current tier, and it resets to 0 at each threshold. For
 * example, 15 gives 0, 20 gives 5/15 ≈ 0.33, and 40 gives 10/20 = 0.5. The last tier spans 20
 * units instead of 15.
 */
fun calculateLevelProgress(progressCommon: Int): Float {
    return when{
        progressCommon < 15 -> progressCommon / 15f
        progressCommon < 30 -> (progressCommon - 15) / 15f
        progressCommon < 50 -> (progressCommon - 30) / 20f
        else -> 1f
    }
}

/**
 * UNKNOWN shares the usage profi background.
 */
fun getChallengeBg(challengeType: ChallengeType):Int{
    return when (challengeType) {
        ChallengeType.USAGE_PROFI -> R.drawable.usage_profi_bg
        ChallengeType.DISTRACTION_HERO -> R.drawable.distracting_hero_bg
        ChallengeType.BRAKING_EXPERT -> R.drawable.braking_expert_bg
        ChallengeType.UNKNOWN -> R.drawable.usage_profi_bg
    }
}
