/*
 * onCreate sets the layout from layoutId(), then runs initView, initData and start in that order,
 * so the views exist before any of them runs.
 */
package com.fenlatro.czpysj.base

import android.os.Bundle
import android.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.fenlatro.czpysj.R

abstract class BaseActivity : FragmentActivity() {

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
        initData()
        start()
    }

    fun setTop(title: String) {
        // Throws if the current layout has no toolbar view.
        findViewById<Toolbar>(R.id.toolbar).title = title
    }
}
