/*
 * Formats epoch milliseconds, passed as text, as yyyy-MM-dd HH:mm; non-numeric text throws.
 */
package com.fenlatro.czpysj.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    fun TimeYMDHM(millis: String): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis.toLong()))
}
