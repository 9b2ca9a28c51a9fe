/*
 * Title-only screen reached from the guest grid's second cell.
 */
package com.fenlatro.czpysj.ui.activity

import com.fenlatro.czpysj.base.TitleActivity

class CustomerServiceActivity : TitleActivity("联系客服")
