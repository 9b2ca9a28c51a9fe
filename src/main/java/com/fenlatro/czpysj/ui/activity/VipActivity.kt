/*
 * Title-only screen reached from go_vip and, for guests, from home_bt1.
 */
package com.fenlatro.czpysj.ui.activity

import com.fenlatro.czpysj.base.TitleActivity

class VipActivity : TitleActivity("会员权益")
