/*
 * Add-or-edit form for one emergency contact: initData fills it from a JSON data extra when one is
 * present. The save button posts the token, name and phone to emergencySave, and when editing it
 * also posts the contact's id.
 */
package com.fenlatro.czpysj.ui.activity.seek

import android.widget.Toast
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.base.BaseActivity
import com.fenlatro.czpysj.bean.IndexBean
import com.fenlatro.czpysj.constant.ApiConfig
import com.fenlatro.czpysj.utils.BooleanUtil
import com.fenlatro.czpysj.utils.Logger
import com.fenlatro.czpysj.utils.OkHttpUtils
import com.fenlatro.czpysj.utils.SaveUtil
import com.fenlatro.czpysj.utils.click
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_add.*
import org.json.JSONObject

/**
 * 添加或修改紧急联系人：extra "data" 是要修改的联系人（JSON），没有则新增
 */
class AddActivity : BaseActivity() {

    /**
     * Set by initData after initView has attached the save handler; the handler reads it only when
     * tapped.
     */
    private var item: IndexBean.DataBean? = null

    override fun layoutId() = R.layout.activity_add

    override fun initView() {
        setTop("紧急联系人")
        click(add_save) {
            val phone = add_phone.text.toString().trim()
            // Only the phone is checked, so an empty name is still sent.
            if (!BooleanUtil.isPhone(phone)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@click
            }
            val json = JSONObject()
            json.put("token", SaveUtil.getToken())
            item?.let { json.put("id", it.id) }
            json.put("name", add_name.text.toString().trim())
            json.put("phone", phone)
            OkHttpUtils.getInstance().postJson(ApiConfig.emergencySave, json.toString(), object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    // Other statuses keep the form open without a message.
                    if (data.optInt("status") == 1) finish()
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "紧急联系人 meg:$meg")
                }
            })
        }
    }

    override fun initData() {
        // Without the extra, the elvis return leaves item null and the fields blank, so a save
        // sends no id.
        item = Gson().fromJson(intent.getStringExtra("data") ?: return, IndexBean.DataBean::class.java)
        add_name.setText(item?.name)
        add_phone.setText(item?.phone)
    }

    override fun start() {}
}
