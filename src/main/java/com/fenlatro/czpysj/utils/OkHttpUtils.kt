/*
 * Singleton that posts JSON through one shared OkHttpClient and hands each result to an
 * HttpCallBack on the main thread. postJson enqueues the call. A failed call goes to onError, and
 * a body that parses as a JSON object goes to onSuccess.
 */
package com.fenlatro.czpysj.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OkHttpUtils private constructor() {

    private val client = OkHttpClient()

    /** Called back on the main thread. */
    abstract class HttpCallBack {
        abstract fun onSuccess(data: JSONObject)

        abstract fun onError(meg: String?)
    }

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onMain { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val data = try {
                    // The HTTP code is not checked: a 500 whose body is {"status":0} still reaches
                    // onSuccess. An HTML error page fails parsing and is reported as "HTTP 500: "
                    // plus the message.
                    JSONObject(response.body()!!.string())
                } catch (e: Exception) {
                    onMain { callBack.onError("HTTP " + response.code() + ": " + e.message) }
                    return
                }
                onMain { callBack.onSuccess(data) }
            }
        })
    }

    private fun onMain(action: () -> Unit) {
        // OkHttp calls back on its own threads; posting to the main looper lets the callbacks
        // touch views.
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        private val instance = OkHttpUtils()

        fun getInstance() = instance
    }
}
