/*
 * Debug logging through android.util.Log, returning Log.d's result.
 */
package com.fenlatro.czpysj.utils

import android.util.Log

object Logger {

    fun d(tag: String, msg: String) = Log.d(tag, msg)
}
