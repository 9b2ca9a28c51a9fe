/*
 * Sign-in screen: the button trims the typed number and refuses it with a toast unless
 * BooleanUtil.isPhone accepts it. Otherwise it posts the number as mobile to the login endpoint.
 */
package com.fenlatro.czpysj.ui.activity.login

import android.widget.Toast
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.base.BaseActivity
import com.fenlatro.czpysj.constant.ApiConfig
import com.fenlatro.czpysj.utils.BooleanUtil
import com.fenlatro.czpysj.utils.Logger
import com.fenlatro.czpysj.utils.OkHttpUtils
import com.fenlatro.czpysj.utils.SaveUtil
import com.fenlatro.czpysj.utils.click
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONObject

/**
 * 登录：手机号换取 token，存入 SaveUtil 后关闭，回到打开它的页面
 */
class LoginActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_login

    override fun initView() {
        setTop("登录")
        click(login_btn) {
            val mobile = login_phone.text.toString().trim()
            // Example: a ten-digit number is refused here and no request is sent.
            if (!BooleanUtil.isPhone(mobile)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@click
            }
            val json = JSONObject()
            json.put("mobile", mobile)
            OkHttpUtils.getInstance().postJson(ApiConfig.requestLogin, json.toString(), object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    // Any other status leaves the screen open and shows no message.
                    if (data.optInt("status") == 1) {
                        // A status-1 reply must carry data.token; getJSONObject and getString
                        // throw when either one is missing.
                        SaveUtil.token = data.getJSONObject("data").getString("token")
                        finish()
                    }
                }

                // Errors are only logged, and the screen stays open.
                override fun onError(meg: String?) {
                    Logger.d("test", "登录 meg:$meg")
                }
            })
        }
    }

    override fun initData() {}

    override fun start() {}
}
