package com.fenlatro.czpysj

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.ui.activity.login.LoginActivity
import org.json.JSONObject
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Each test runs against its own stand-in server, stubs/server.py, on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private val servers = ArrayList<Process>()

    @Before
    fun startServer() = startServer(File("stubs/server_data.json").readText())

    @After
    fun stopServers() = servers.forEach { it.destroy() }

    fun startServer(data: String) {
        val file = File.createTempFile("server", ".json").apply { deleteOnExit(); writeText(data) }
        val server = ProcessBuilder("python3", "stubs/server.py", "0", file.path).start()
        servers.add(server)
        System.setProperty("czpysj.server", "http://127.0.0.1:${server.inputStream.bufferedReader().readLine()}/api/")
    }

    /** A call straight to the stand-in, as another device would make it. */
    fun post(call: String, body: JSONObject): JSONObject {
        val connection = URL(System.getProperty("czpysj.server") + call).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.reader().readText())
    }

    fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** Lets answers that should not come arrive, and more than a second pass on the clock. */
    fun settle() = repeat(30) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    fun login(mobile: String) {
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.login_phone).setText(mobile)
        login.tap(R.id.login_btn)
        waitUntil { login.isFinishing }
    }

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className

    fun Activity.item(list: Int, position: Int): View {
        val view = findViewById<RecyclerView>(list)
        view.measure(0, 0)
        view.layout(0, 0, 1000, 2000)
        return view.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
