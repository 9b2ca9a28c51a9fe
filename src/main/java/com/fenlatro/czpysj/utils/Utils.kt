/*
 * View and fragment helpers; isNotNull is false for null and for any value whose toString() is
 * empty.
 */
package com.fenlatro.czpysj.utils

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

fun click(view: View, action: (View) -> Unit) = view.setOnClickListener { action(it) }

fun isNotNull(value: Any?) = value != null && value.toString().isNotEmpty()

fun Fragment.toast(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
