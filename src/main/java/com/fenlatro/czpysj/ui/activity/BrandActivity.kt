/*
 * Title-only screen, which the tests reach after a confirmed lookup.
 */
package com.fenlatro.czpysj.ui.activity

import com.fenlatro.czpysj.base.TitleActivity

class BrandActivity : TitleActivity("品牌选择")
