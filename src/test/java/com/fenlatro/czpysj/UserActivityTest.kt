package com.fenlatro.czpysj

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.fenlatro.czpysj.ui.activity.*
import com.fenlatro.czpysj.ui.activity.agreement.*
import com.fenlatro.czpysj.ui.activity.home.*
import com.fenlatro.czpysj.ui.activity.login.LoginActivity
import com.fenlatro.czpysj.utils.SaveUtil
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class UserActivityTest : AppTest() {
    private val upgrade = "升级VIP，享受更多专属特权"

    private fun profile(mobile: String): UserActivity {
        login(mobile)
        return open(UserActivity::class.java).also { user -> waitUntil { user.text(R.id.tvName).startsWith("昵称") } }
    }

    private fun confirm(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        settle()
    }

    @Test
    fun profileAndVersion() {
        val guest = open(UserActivity::class.java)
        assertEquals(listOf("请先登录", upgrade, "版本号:V1.0.0"), listOf(R.id.tvName, R.id.tvTime, R.id.edition).map { guest.text(it) })
        assertEquals(View.GONE, guest.findViewById<View>(R.id.logout).visibility)
        waitUntil { guest.findViewById<ImageView>(R.id.head_view).drawable != null }

        val user = profile("13800138000")
        assertEquals(listOf("昵称：张三", upgrade), listOf(R.id.tvName, R.id.tvTime).map { user.text(it) })
        assertEquals(View.VISIBLE, user.findViewById<View>(R.id.logout).visibility)
        waitUntil { user.findViewById<ImageView>(R.id.head_view).drawable != null }
        assertEquals("还剩5次使用次数", profile("13700137000").text(R.id.tvTime))
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(1798761600000))
        assertEquals(date, profile("13600136000").text(R.id.tvTime))
    }

    @Test
    fun auditFlagOfTheChannel() {
        profile("13800138000")
        waitUntil { SaveUtil.examine == 1 }
        startServer(File("stubs/server_data.json").readText().replace("[\"huawei\"]", "[]"))
        profile("13800138000")
        settle()
        assertEquals(0, SaveUtil.examine)
    }

    @Test
    fun gridOpensEachScreen() {
        val guest = open(UserActivity::class.java)
        val screens = listOf(LoginActivity::class, CustomerServiceActivity::class, LoginActivity::class,
            PrivateActivity::class, ClauseActivity::class).map { it.java.name }
        assertEquals(screens, (0..4).map { guest.item(R.id.rvMine, it).performClick(); guest.started() })
        val user = profile("13800138000")
        assertEquals(listOf(InformationActivity::class.java.name, VipActivity::class.java.name),
            listOf(0, 2).map { user.item(R.id.rvMine, it).performClick(); user.started() })
        user.tap(R.id.lvInformation)
        assertEquals(InformationActivity::class.java.name, user.started())
    }

    @Test
    fun logoutButton() {
        val user = profile("13800138000")
        user.tap(R.id.logout)
        confirm(AlertDialog.BUTTON_NEGATIVE)
        assertNotNull(SaveUtil.token)
        user.tap(R.id.logout)
        confirm(AlertDialog.BUTTON_POSITIVE)
        assertNull(SaveUtil.token)
        assertEquals(LoginActivity::class.java.name, user.started())
        assertTrue(user.isFinishing)
    }

    @Test
    fun deleteAccount() {
        val user = profile("13800138000")
        val token = SaveUtil.token
        user.item(R.id.rvMine, 5).performClick()
        assertEquals("是否要注销当前账号？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        confirm(AlertDialog.BUTTON_POSITIVE)
        waitUntil { user.isFinishing }
        assertNull(SaveUtil.token)
        assertEquals(LoginActivity::class.java.name, user.started())
        assertEquals(0, post("userDetail", JSONObject().put("token", token)).getInt("status"))

        val other = profile("13700137000")
        val elsewhere = post("login", JSONObject().put("mobile", "13700137000")).getJSONObject("data")
        post("logout", JSONObject().put("token", elsewhere.getString("token")).put("id", 2))
        other.item(R.id.rvMine, 5).performClick()
        confirm(AlertDialog.BUTTON_POSITIVE)
        assertNotNull(SaveUtil.token)
        assertFalse(other.isFinishing)
    }
}
