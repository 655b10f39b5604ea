package com.melriro.telematics;

import androidx.fragment.app.Fragment;

/**
 * Base of fragments that must not fail when they are no longer attached to an activity
 * (e.g. a late callback after a configuration change). androidx fragments already keep their child
 * fragment manager across detach, so no extra work is needed here.
 */
public class SupportFragmentNoActivityFix extends Fragment {
}
