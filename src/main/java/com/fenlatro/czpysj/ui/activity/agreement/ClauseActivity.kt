/*
 * Title-only screen opened from the profile grid's fifth cell.
 */
package com.fenlatro.czpysj.ui.activity.agreement

import com.fenlatro.czpysj.base.TitleActivity

class ClauseActivity : TitleActivity("用户协议")
