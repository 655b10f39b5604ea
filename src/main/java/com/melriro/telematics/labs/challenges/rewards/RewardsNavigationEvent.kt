/*
 * Sealed set of rewards navigation events, holding only screen closing.
 */
package com.melriro.telematics.labs.challenges.rewards

internal sealed class RewardsNavigationEvent()  {
    object CloseScreen : RewardsNavigationEvent()
}
