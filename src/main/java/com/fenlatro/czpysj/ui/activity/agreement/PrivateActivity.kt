/*
 * Title-only screen opened from the profile grid's fourth cell.
 */
package com.fenlatro.czpysj.ui.activity.agreement

import com.fenlatro.czpysj.base.TitleActivity

class PrivateActivity : TitleActivity("隐私协议")
