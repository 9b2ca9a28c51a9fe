/*
 * Two-tab host: start and tab1 put a new Home1Fragment in R.id.container, and tab2 puts in a new
 * Home2Fragment.
 */
package com.fenlatro.czpysj.ui.activity.home

import androidx.fragment.app.Fragment
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.base.BaseActivity
import com.fenlatro.czpysj.utils.click
import kotlinx.android.synthetic.main.activity_home.*

/**
 * 启动页：两个标签，Home1Fragment（先显示）和 Home2Fragment
 */
class HomeActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_home

    override fun initView() {
        click(tab1) { show(Home1Fragment.newInstance()) }
        click(tab2) { show(Home2Fragment.newInstance()) }
    }

    override fun initData() {}

    override fun start() = show(Home1Fragment.newInstance())

    private fun show(fragment: Fragment) {
        // replace discards the fragment on show, so every tab tap rebuilds its fragment from
        // scratch; commit takes effect later on the main looper.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
