/*
 * Chained builder for a list dialog: builder() and the setters store the rows, title, button text
 * and listeners and return this. show() then turns them into an AlertDialog.
 */
package com.fenlatro.czpysj.ui.view

import android.app.AlertDialog
import com.fenlatro.czpysj.base.BaseActivity

class NoticeDialog(private val activity: BaseActivity) {

    private var texts: List<String> = emptyList()
    private var titleText = ""
    private var cancelText = ""
    private var onClickItemListener: OnClickItemListener? = null
    private var onClickCancelListener: OnClickCancelListener? = null

    interface OnClickItemListener {
        fun onItemClick(pos: Int, string: String)
    }

    interface OnClickCancelListener {
        fun onCancelClick()
    }

    /**
     * Rows appear in this order, and the tapped index is looked up in this list.
     */
    fun builder(texts: List<String>) = apply { this.texts = texts }

    fun setTitleText(title: String) = apply { titleText = title }

    fun setCancelText(text: String) = apply { cancelText = text }

    fun setOnClickItemListener(listener: OnClickItemListener) = apply { onClickItemListener = listener }

    fun setOnClickCancelListener(listener: OnClickCancelListener) = apply { onClickCancelListener = listener }

    fun show() {
        // A row tap reports its index and text, and AlertDialog then closes. The positive button
        // carries cancelText; if that text is empty, the button is not shown.
        AlertDialog.Builder(activity)
            .setTitle(titleText)
            .setItems(texts.toTypedArray()) { _, which -> onClickItemListener?.onItemClick(which, texts[which]) }
            .setPositiveButton(cancelText) { _, _ -> onClickCancelListener?.onCancelClick() }
            .show()
    }
}
