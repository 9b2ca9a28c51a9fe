package com.fenlatro.czpysj

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.czpysj.ui.activity.login.LoginActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Runs each test against its own stand-in server (stubs/server.py) on a free port. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private var servers = ArrayList<Process>()

    @Before
    fun startServer() = startServer(File("stubs/server_data.json"))

    @After
    fun stopServers() = servers.forEach { it.destroy() }

    /** Starts a stand-in loaded from data and points the app at it. */
    fun startServer(data: File) {
        val server = ProcessBuilder("python3", "stubs/server.py", "0", data.path)
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        servers.add(server)
        System.setProperty("czpysj.server", "http://127.0.0.1:" + server.inputStream.bufferedReader().readLine() + "/api/")
    }

    /** Sends a call straight to the stand-in, as another device would. */
    fun post(call: String, body: JSONObject): JSONObject {
        val connection = URL(System.getProperty("czpysj.server") + call).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** Runs the main looper until check holds. */
    fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** Gives answers that should not come time to arrive. */
    fun settle() {
        val end = System.currentTimeMillis() + 300
        waitUntil { System.currentTimeMillis() > end }
    }

    /** Signs in through LoginActivity, as the app does. */
    fun login(mobile: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_phone).setText(mobile)
        login.findViewById<View>(R.id.login_btn).performClick()
        waitUntil { login.isFinishing }
    }

    fun RecyclerView.item(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
