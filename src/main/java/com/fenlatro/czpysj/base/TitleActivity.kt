package com.fenlatro.czpysj.base

import com.fenlatro.czpysj.R

/** A screen that shows only its title. */
abstract class TitleActivity(private val title: String) : BaseActivity() {

    override fun layoutId() = R.layout.activity_title

    override fun initView() = setTop(title)

    override fun initData() {}

    override fun start() {}
}
