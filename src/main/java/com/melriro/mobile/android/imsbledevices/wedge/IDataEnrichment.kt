/*
 * Contract with one Boolean query, movedInLast10Sec, whose meaning rests on each implementation.
 */
package com.melriro.mobile.android.imsbledevices.wedge

interface IDataEnrichment {
    fun movedInLast10Sec(): Boolean
}
