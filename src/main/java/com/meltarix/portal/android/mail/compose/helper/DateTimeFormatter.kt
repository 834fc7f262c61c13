/*
 * Formats epoch-millisecond timestamps as a time or a date, using Android's DateFormat patterns
 * for the Context's locale and user clock settings.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context
import android.text.format.DateFormat

import javax.inject.Inject

class DateTimeFormatter @Inject constructor(
    private val context: Context
) {

    fun formatToTime(timeStamp: Long): String =
        DateFormat.getTimeFormat(context).format(timeStamp)

    fun formatToDate(timeStamp: Long): String =
        DateFormat.getDateFormat(context).format(timeStamp)
}
