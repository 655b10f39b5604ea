/*
 * Renders one medal reward tile. It asks getMedalByChallengeType for the image resource for the
 * challenge type and target level, passing whether the progress counts as achieved for that level
 * per isMedalAchievedByProgress. It then draws that image centered on a fixed-size dark rounded
 * card.
 */
package com.melriro.telematics.labs.challenges.rewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.getMedalByChallengeType
import com.melriro.telematics.labs.challenges.isMedalAchievedByProgress

@Composable
fun MedalItemRewards(
    target: Int,
    challengeType: ChallengesContract.ChallengeType,
    progress: Int
) {
    // The achieved flag depends on progress as well as target, so the same type and target can
    // yield a different image as progress changes. The result goes straight into painterResource,
    // so it must be a drawable resource id.
    val medal = getMedalByChallengeType(
        challengeType = challengeType,
        level = target,
        isAchieved = isMedalAchievedByProgress(
            challengeProgress = progress, level = target
        )
    )
    Box(contentAlignment = Alignment.TopStart) {
        // The card size is hard-coded at 114 by 132 dp, and the function takes no Modifier, so
        // callers cannot resize the tile.
        Surface(
            modifier = Modifier
                .width(114.dp)
                .height(132.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color(0xFF242B35),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 100 by 95 dp image in the 114 by 132 dp card leaves 7 dp on each side and
                    // 18.5 dp above and below. The null contentDescription means accessibility
                    // services skip the image.
                    Image(
                        painter = painterResource(medal),
                        modifier = Modifier
                            .height(95.dp)
                            .width(100.dp),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
