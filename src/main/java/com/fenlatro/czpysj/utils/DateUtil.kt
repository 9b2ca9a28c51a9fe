package com.fenlatro.czpysj.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /** Milliseconds as a string to "yyyy-MM-dd HH:mm". */
    fun TimeYMDHM(millis: String): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis.toLong()))
}
