/*
 * Mutable holder for the logbook filter; its var allows swapping it.
 */
package com.melriro.telematics.logbook.filter.repository

import com.melriro.telematics.logbook.filter.model.LogbookFilter

data class LogbookFilterStore(var logbookFilter: LogbookFilter)
