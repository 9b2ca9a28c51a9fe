/*
 * Title-only screen; TitleActivity supplies the layout and the toolbar title.
 */
package com.fenlatro.czpysj.ui

import com.fenlatro.czpysj.base.TitleActivity

class FeedbackActivity : TitleActivity("意见反馈")
