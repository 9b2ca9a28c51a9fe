// Stand-in for MMAlertDialog of the com.mumu.dialog library, which no registry serves here: a plain
// two-button alert with the members this app calls.
package com.mumu.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object MMAlertDialog {

    fun showDialog(
        context: Context, title: String, message: String, leftText: String, rightText: String,
        cancelable: Boolean, leftListener: DialogInterface.OnClickListener,
        rightListener: DialogInterface.OnClickListener
    ): AlertDialog {
        return AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setNegativeButton(leftText, leftListener).setPositiveButton(rightText, rightListener).show()
    }
}
