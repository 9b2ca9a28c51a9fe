package com.fenlatro.czpysj

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenlatro.czpysj.ui.activity.home.Home1Fragment
import com.fenlatro.czpysj.ui.activity.home.Home2Fragment
import com.fenlatro.czpysj.ui.activity.home.HomeActivity
import com.fenlatro.czpysj.ui.activity.home.UserActivity
import com.fenlatro.czpysj.ui.activity.login.LoginActivity
import com.fenlatro.czpysj.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {

    @Test
    fun launcherShowsBothTabs() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.container) is Home1Fragment }
        home.findViewById<View>(R.id.tab2).performClick()
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.container) is Home2Fragment }
    }

    @Test
    fun loginKeepsTheServersToken() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_phone).setText("1380013800")
        login.findViewById<View>(R.id.login_btn).performClick()
        settle()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertNull(SaveUtil.token)
        assertFalse(login.isFinishing)

        login("13800138000")
        assertTrue(SaveUtil.getToken()!!.isNotEmpty())
        val user = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        waitUntil { user.findViewById<TextView>(R.id.tvName).text == "昵称：张三" }
    }
}
