package com.fenlatro.czpysj

import android.widget.EditText
import com.fenlatro.czpysj.ui.activity.home.*
import com.fenlatro.czpysj.ui.activity.login.LoginActivity
import com.fenlatro.czpysj.utils.SaveUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {

    @Test
    fun launcherShowsBothTabs() {
        val home = open(HomeActivity::class.java)
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.container) is Home1Fragment }
        home.tap(R.id.tab2)
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.container) is Home2Fragment }
    }

    @Test
    fun loginFromTheProfileAndBack() {
        val controller = Robolectric.buildActivity(UserActivity::class.java).setup()
        val user = controller.get()
        user.tap(R.id.lvInformation)
        assertEquals(LoginActivity::class.java.name, user.started())

        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.login_phone).setText("1380013800")
        login.tap(R.id.login_btn)
        settle()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertNull(SaveUtil.token)
        assertFalse(login.isFinishing)

        login("13800138000")
        controller.pause().resume()
        waitUntil { user.text(R.id.tvName) == "昵称：张三" }
    }
}
