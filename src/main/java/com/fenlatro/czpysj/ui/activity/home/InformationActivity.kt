package com.fenlatro.czpysj.ui.activity.home

import com.fenlatro.czpysj.base.TitleActivity

/**
 * Title-only screen that signed-in users open from the grid and from lvInformation.
 */
class InformationActivity : TitleActivity("个性设置")
