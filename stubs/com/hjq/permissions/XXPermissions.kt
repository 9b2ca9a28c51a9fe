// Stand-in for the com.hjq.permissions library, which no registry serves here: request checks what the
// activity holds instead of asking; startPermissionActivity opens the app's settings page.
package com.hjq.permissions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

class XXPermissions private constructor(private val activity: Activity) {

    private val permissions = ArrayList<String>()

    fun permission(permission: String) = apply { permissions.add(permission) }

    fun request(callback: OnPermissionCallback) {
        val missing = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) callback.onGranted(permissions, true)
        else callback.onDenied(missing.toMutableList(), missing.none { activity.shouldShowRequestPermissionRationale(it) })
    }

    companion object {
        fun with(activity: Activity?) = XXPermissions(activity!!)

        fun startPermissionActivity(activity: Activity?, permissions: List<String>) = activity!!.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
