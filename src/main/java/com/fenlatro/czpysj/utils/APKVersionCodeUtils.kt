/*
 * Reads package info: the installed versionName, and the CHANNEL meta-data through
 * BaseApplication.mContext.
 */
package com.fenlatro.czpysj.utils

import android.content.Context
import android.content.pm.PackageManager
import com.fenlatro.czpysj.base.BaseApplication

object APKVersionCodeUtils {

    fun getVerName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** The channel: the manifest's meta-data CHANNEL. */
    fun getFlavor(): String {
        val context = BaseApplication.mContext
        // Throws if the manifest declares no meta-data at all; a missing CHANNEL key gives an
        // empty string.
        return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("CHANNEL", "")
    }
}
