/*
 * Drives the app under Robolectric against a Python server process started for each test; the
 * server's port reaches ApiConfig through the czpysj.server property. Helpers log in through the
 * real login screen, open screens, poll the main looper until network replies land, and pop the
 * intents that screens start. The tests then assert on view text, dialogs, toasts, started screens
 * and SaveUtil.
 */
package com.fenlatro.czpysj

import android.Manifest.permission.CALL_PHONE
import android.app.Activity
import android.app.AlertDialog.*
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.ui.activity.*
import com.fenlatro.czpysj.ui.activity.agreement.*
import com.fenlatro.czpysj.ui.activity.home.*
import com.fenlatro.czpysj.ui.activity.login.LoginActivity
import com.fenlatro.czpysj.ui.activity.seek.AddActivity
import com.fenlatro.czpysj.utils.SaveUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowDialog.getShownDialogs
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.net.*
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The app's jobs, each against its own stand-in server on a free port. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    lateinit var server: Process
    val upgrade = "升级VIP，享受更多专属特权"

    @Before
    fun startServer() {
        // readLine blocks until the server prints its first line, which is taken as its port, so
        // no request is sent before then.
        server = ProcessBuilder("python3", "stubs/server.py", "0").start()
        // ApiConfig rereads this property for every URL, so all later app requests go to this
        // process.
        System.setProperty("czpysj.server", "http://127.0.0.1:${server.inputStream.bufferedReader().readLine()}/api/")
    }

    @After
    fun stopServer() = server.destroy()

    /**
     * Talks to the server directly, outside the app, to change or check its state; setting
     * doOutput turns the request into a POST.
     */
    fun post(call: String, body: JSONObject): JSONObject {
        val connection = URL(System.getProperty("czpysj.server") + call).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // HttpURLConnection throws on an error status here, which fails the test.
        return JSONObject(connection.inputStream.reader().readText())
    }

    /**
     * Polls check for up to 5 s of real time. Each pass sleeps so the OkHttp thread can post its
     * reply, then runs the main-looper tasks due within the next 10 ms.
     */
    fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** Lets answers that should not come arrive; over a second passes on the clock. */
    fun settle() = repeat(30) {
        // The 30 passes move the looper clock 1500 ms, past OperateLock's 1000 ms window, while
        // 300 ms of real sleep lets stray replies come in.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Returns once a status-1 reply has stored the token and finished the login screen; a refused
     * number would time out.
     */
    fun login(mobile: String) = open(LoginActivity::class.java).run {
        type(R.id.login_phone, mobile, R.id.login_btn)
        waitUntil { isFinishing }
    }

    /**
     * Waits until the profile reply has filled tvName with its 昵称 prefix.
     */
    fun profile(mobile: String) = login(mobile).let { open(UserActivity::class.java) }.also { waitUntil { it.text(R.id.tvName).startsWith("昵称") } }

    /**
     * Returns the controller so tests can pause and resume; count() is null until the list exists,
     * so the wait covers that case too.
     */
    fun home(mobile: String, contacts: Int) = login(mobile).let { Robolectric.buildActivity(HomeActivity::class.java).setup() }
        .also { waitUntil { it.get().count() == contacts } }

    /**
     * A fresh HomeActivity switched to tab2; settle lets its startup requests and dialogs arrive.
     */
    fun seek() = open(HomeActivity::class.java).also { it.tap(R.id.tab2); settle() }

    fun confirm(button: Int) {
        getLatestAlertDialog().getButton(button).performClick()
        settle()
    }

    fun dialog() = shadowOf(getLatestAlertDialog()).run { listOf(title, items[0], getLatestAlertDialog().getButton(BUTTON_POSITIVE).text) }

    fun Activity.type(field: Int, text: String, button: Int) {
        findViewById<EditText>(field).setText(text)
        tap(button)
    }

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * nextStartedActivity pops the intent, so each call reports the next unseen start, or null
     * when there is none.
     */
    fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.let { Class.forName(it.className).kotlin }

    fun Activity.count() = findViewById<RecyclerView>(R.id.recyList)?.adapter?.itemCount

    /**
     * The row must already be laid out; !! fails the test when it is not.
     */
    fun Activity.item(list: Int, position: Int): View = findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    fun HomeActivity.lookup(number: String, taps: Int = 1): Int {
        val shown = getShownDialogs().size
        // The clock does not advance between taps, so repeated taps fall within one second; the
        // return value counts only the dialogs this lookup shows.
        repeat(taps) { type(R.id.seek_search_content, number, R.id.seek_btn) }
        settle()
        return getShownDialogs().size - shown
    }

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
        controller.get().tap(R.id.lvInformation)
        assertEquals(LoginActivity::class, controller.get().started())
        val login = open(LoginActivity::class.java)
        // Ten digits fail BooleanUtil.isPhone: a toast appears and the screen stays open.
        login.type(R.id.login_phone, "1380013800", R.id.login_btn)
        settle()
        assertEquals("请输入正确的手机号", getTextOfLatestToast())
        assertFalse(login.isFinishing)
        login("13800138000")
        // Pausing and resuming makes the profile reload with the new token.
        controller.pause().resume()
        waitUntil { controller.get().text(R.id.tvName) == "昵称：张三" }
    }

    @Test
    fun profileAndVersion() {
        val guest = open(UserActivity::class.java)
        assertEquals(listOf("请先登录", upgrade, "版本号:V1.0.0"), listOf(R.id.tvName, R.id.tvTime, R.id.edition).map { guest.text(it) })
        val user = profile("13800138000")
        // Logout is hidden for a guest and shown once the user is signed in.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(guest, user).map { it.findViewById<View>(R.id.logout).visibility })
        assertEquals(upgrade, user.text(R.id.tvTime))
        waitUntil { listOf(guest, user).all { it.findViewById<ImageView>(R.id.head_view).drawable != null } }
        // The other accounts exercise the remaining-uses text and the membership end time.
        assertEquals("还剩5次使用次数", profile("13700137000").text(R.id.tvTime))
        // The expected text uses DateUtil's pattern in the default zone, so it holds wherever the
        // tests run.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(1798761600000)), profile("13600136000").text(R.id.tvTime))
    }

    @Test
    fun auditFlagOfTheChannel() {
        profile("13800138000")
        // The value arrives from a network reply, so the test polls for it.
        waitUntil { SaveUtil.examine == 1 }
    }

    @Test
    fun gridOpensEachScreen() {
        val guest = open(UserActivity::class.java)
        // Guest cells 0 to 4 in order; cells 0 and 2 need a login first.
        assertEquals(listOf(LoginActivity::class, CustomerServiceActivity::class, LoginActivity::class, PrivateActivity::class,
            ClauseActivity::class), (0..4).map { guest.item(R.id.rvMine, it).performClick(); guest.started() })
        val user = profile("13800138000")
        assertEquals(listOf(InformationActivity::class, VipActivity::class, InformationActivity::class),
            listOf(0, 2).map { user.item(R.id.rvMine, it).performClick(); user.started() } + user.tap(R.id.lvInformation).let { user.started() })
    }

    @Test
    fun logoutButton() {
        val user = profile("13800138000")
        user.tap(R.id.logout)
        // Declining keeps the token; confirming clears it, opens the login screen and finishes the
        // profile.
        confirm(BUTTON_NEGATIVE)
        assertNotNull(SaveUtil.token)
        user.tap(R.id.logout)
        confirm(BUTTON_POSITIVE)
        assertEquals(LoginActivity::class, user.started())
        assertTrue(user.isFinishing && SaveUtil.token == null)
    }

    @Test
    fun deleteAccount() {
        val user = profile("13800138000")
        val token = SaveUtil.token
        user.item(R.id.rvMine, 5).performClick()
        assertEquals("是否要注销当前账号？", shadowOf(getLatestAlertDialog()).message)
        confirm(BUTTON_POSITIVE)
        assertEquals(LoginActivity::class, user.started())
        assertTrue(user.isFinishing && SaveUtil.token == null)
        // The deleted account's old token now gets status 0 from userDetail.
        assertEquals(0, post("userDetail", JSONObject().put("token", token)).getInt("status"))
        // Already deleted elsewhere: status 0 keeps the session.
        val other = profile("13700137000")
        // Logs the account out through a second session straight on the server before the app
        // makes its own request.
        val elsewhere = post("login", JSONObject().put("mobile", "13700137000")).getJSONObject("data")
        post("logout", elsewhere.put("id", 2))
        other.item(R.id.rvMine, 5).performClick()
        confirm(BUTTON_POSITIVE)
        assertFalse(other.isFinishing || SaveUtil.token == null)
    }

    @Test
    fun listReloadsOnRefreshAndLoadMore() {
        val home = home("13800138000", 2).get()
        assertTrue(SaveUtil.getVipType())
        val layout = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Each pass adds a contact on the server, then refreshes or loads more; the list must
        // reach 3, then 4, and the layout must return to idle.
        for ((count, gesture) in listOf(3 to { layout.autoRefresh() }, 4 to { layout.autoLoadMore() })) {
            post("emergencySave", JSONObject().put("token", SaveUtil.token).put("name", "新").put("phone", "13511112222"))
            gesture()
            waitUntil { home.count() == count && layout.state == RefreshState.None }
        }
    }

    @Test
    fun callTheContact() {
        val home = home("13800138000", 2).get()
        val packages = shadowOf(home.packageManager)
        val call = { home.item(R.id.recyList, 0).findViewById<View>(R.id.item_call).performClick() }
        // With a rationale due, the permission is denied but not permanently, so the app shows a
        // toast and opens no screen.
        packages.setShouldShowRequestPermissionRationale(CALL_PHONE, true)
        call()
        assertEquals("请打开短信和拨打电话权限", getTextOfLatestToast())
        assertNull(home.started())
        // No rationale counts as permanently denied, so the app opens its settings page.
        packages.setShouldShowRequestPermissionRationale(CALL_PHONE, false)
        call()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivity.action)
        shadowOf(home.application).grantPermissions(CALL_PHONE)
        call()
        assertEquals(listOf(Intent.ACTION_CALL, "tel:13912345678"), shadowOf(home).nextStartedActivity.run { listOf(action, dataString) })
    }

    @Test
    fun editAndAddContacts() {
        val home = home("13800138000", 2)
        // Tapping row 1 starts AddActivity with that contact, and that intent reopens it below as
        // the edit form.
        home.get().item(R.id.recyList, 1).performClick()
        val edit = shadowOf(home.get()).nextStartedActivity
        // An edit to a new number, then a 7-digit add that must be refused, then a valid add.
        for ((intent, phone) in listOf(edit to "13987654320", Intent() to "1391234", Intent() to "13600001111")) {
            val add = open(AddActivity::class.java, intent)
            if (intent == edit) assertEquals("张母13987654321", add.text(R.id.add_name) + add.text(R.id.add_phone))
            add.type(R.id.add_phone, phone, R.id.add_save)
            settle()
            // The form finishes exactly when the number has 11 digits and the save succeeds.
            assertEquals(phone.length == 11, add.isFinishing)
        }
        assertEquals("请输入正确的手机号", getTextOfLatestToast())
        // After resume, the list holds one new contact and row 1 shows the edited number.
        home.pause().resume()
        waitUntil { home.get().count() == 3 }
        assertEquals("13987654320", home.get().item(R.id.recyList, 1).findViewById<TextView>(R.id.item_phone).text)
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val guest = open(HomeActivity::class.java)
        settle()
        // As a guest, set_up opens the profile, and both go_vip and home_bt1 open the VIP screen.
        assertEquals(listOf(UserActivity::class, VipActivity::class, VipActivity::class),
            listOf(R.id.set_up, R.id.go_vip, R.id.home_bt1).map { guest.tap(it); guest.started() })
        val home = home("13800138000", 2).get()
        home.tap(R.id.home_bt1)
        assertEquals(AddActivity::class, home.started())
        val seek = seek()
        assertEquals(listOf(UserActivity::class, VipActivity::class), listOf(R.id.set_up, R.id.go_vip).map { seek.tap(it); seek.started() })
    }

    @Test
    fun statementOnStart() {
        seek()
        val (title, text, button) = dialog()
        // The second tab shows a notice at start, and pressing its positive button closes it.
        assertEquals(listOf("服务声明", "我已知晓,继续使用"), listOf(title, button))
        assertTrue(text.startsWith("根据相关法律"))
        confirm(BUTTON_POSITIVE)
        assertFalse(getLatestAlertDialog().isShowing)
    }

    @Test
    fun phoneLookup() {
        assertEquals(0, seek().lookup("13800138123"))
        login("13800138000")
        val home = seek()
        assertEquals(0, home.lookup("1380013812"))
        assertEquals("请输入正确的手机号", getTextOfLatestToast())
        assertEquals(0, home.lookup("13300001111"))
        // Surrounding spaces are trimmed, and two taps in a row give one dialog.
        assertEquals(1, home.lookup(" 13800138123 ", taps = 2))
        assertEquals(listOf("查询提示", "您查询的手机号码归属地为：北京北京", "下一步"), dialog())
        confirm(BUTTON_POSITIVE)
        assertEquals(BrandActivity::class, home.started())
    }
}
