package com.melriro.telematics.app;

import androidx.databinding.BindingBuildInfo;

/**
 * App-wide data-binding triggers.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
