/*
 * Base for fragments: the layout from layoutId() is inflated without attaching it to the
 * container, then onViewCreated runs initView, initData and start in that order. Each instance
 * holds its own OperateLock, which drops repeated taps on the same view.
 */
package com.fenlatro.czpysj.base

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    val operateLock = OperateLock()

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun start()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        start()
    }

    fun showToastFailure(context: Context?, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** doing(view) is false for a second tap on the same view within a second. */
    class OperateLock {
        private var lastView: View? = null
        private var lastTime = 0L

        fun doing(view: View): Boolean {
            val now = SystemClock.uptimeMillis()
            // Example: a tap at 5000 ms is accepted and a tap on the same view at 5600 ms is
            // dropped. A tap at 6100 ms passes, because a dropped tap leaves lastTime at 5000. A
            // tap on a different view always passes.
            if (view === lastView && now - lastTime < 1000) return false
            lastView = view
            lastTime = now
            return true
        }
    }
}
