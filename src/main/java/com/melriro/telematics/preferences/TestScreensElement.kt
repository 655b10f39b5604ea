/*
 * Holds one row's label and click action for TestScreensDataAdapter.
 */
package com.melriro.telematics.preferences

import android.view.View

class TestScreensElement(var title: String?, var onClickHandler: View.OnClickListener?)
