package com.melriro.telematics.labs

import androidx.compose.material3.Typography

/**
 * Text styles of the Labs screens (LabTheme). The screens set their own sizes and weights where
 * they differ, so the Material defaults serve as the base.
 */
val appTypography = Typography()
