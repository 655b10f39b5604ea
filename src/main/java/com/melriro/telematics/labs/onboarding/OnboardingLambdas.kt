package com.melriro.telematics.labs.onboarding

import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.snackbars.ErrorSnackbar

/**
 * Each lambda is created once and reused. Both close icons draw the same white close drawable; a
 * null content description marks them decorative, so accessibility services skip them.
 */
object OnboardingLambdas {
  // Snackbar content used by the onboarding activity.
  internal val errorSnackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
    ErrorSnackbar(data.visuals.message)
  }

  // Close icon on the last onboarding page.
  internal val lastPageCloseIconLambda: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.close_icon), contentDescription = null,
        tint = Color.White)
  }

  // Close icon on a regular onboarding page.
  internal val pageCloseIconLambda: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.close_icon), contentDescription = null,
        tint = Color.White)
  }
}
