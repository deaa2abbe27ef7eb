package com.galmevio.shifu.view.utils

import java.text.SimpleDateFormat
import java.util.Locale

object TimeParser {
    private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /** Milliseconds from now to endDate (yyyy-MM-dd HH:mm:ss), negative once it is past. */
    fun getMillisecondsBetween(endDate: String): Long =
        SimpleDateFormat(DATE_FORMAT, Locale.US).parse(endDate)!!.time - System.currentTimeMillis()
}
