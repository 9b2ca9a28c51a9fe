package com.fenlatro.czpysj.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * Milliseconds since 1970, given as a string, to "yyyy-MM-dd HH:mm".
     */
    fun TimeYMDHM(millis: String): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis.toLong()))
    }
}
