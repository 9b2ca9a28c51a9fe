// Stand-in for the com.hjq.permissions library, which no registry serves here: the callback of
// XXPermissions.request.
package com.hjq.permissions

interface OnPermissionCallback {

    /** all: every requested permission is held. */
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    /** permissions: the missing ones; never: none of them can be asked for again. */
    fun onDenied(permissions: MutableList<String>, never: Boolean)
}
