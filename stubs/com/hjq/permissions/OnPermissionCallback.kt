// Stand-in for the com.hjq.permissions library, which no registry serves here: XXPermissions' callback.
package com.hjq.permissions

interface OnPermissionCallback {

    fun onGranted(permissions: MutableList<String>, all: Boolean)

    fun onDenied(permissions: MutableList<String>, never: Boolean)
}
