/*
 * Sorts WhatsNewContent items so that a lower index comes first, using compareValues.
 */
package com.melriro.telematics.dashboard.screen

import com.melriro.telematics.news.WhatsNewContent

internal class WhatsNewIndexComparator : Comparator<WhatsNewContent> {
    override fun compare(o1: WhatsNewContent, o2: WhatsNewContent): Int = compareValues(o1.index, o2.index)
}
