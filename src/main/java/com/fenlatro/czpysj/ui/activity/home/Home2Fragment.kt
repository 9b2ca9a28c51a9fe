/*
 * Looks up where a mobile number is registered and then leads to the brand screen. Each time start
 * runs, a service notice dialog is shown. The search button checks the trimmed input with
 * BooleanUtil.isPhone. initSearch then posts the number and the saved token to
 * ApiConfig.requestMobile. When the response status is 1, a dialog shows the province and city,
 * and its cancel button ("下一步") opens BrandActivity through initBrand. The set_up and go_vip
 * buttons open UserActivity and VipActivity.
 */
package com.fenlatro.czpysj.ui.activity.home

import android.content.Intent
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.base.BaseActivity
import com.fenlatro.czpysj.base.BaseFragment
import com.fenlatro.czpysj.bean.MobileBean
import com.fenlatro.czpysj.constant.ApiConfig
import com.fenlatro.czpysj.ui.activity.BrandActivity
import com.fenlatro.czpysj.ui.activity.VipActivity
import com.fenlatro.czpysj.ui.view.NoticeDialog
import com.fenlatro.czpysj.utils.BooleanUtil
import com.fenlatro.czpysj.utils.OkHttpUtils
import com.fenlatro.czpysj.utils.SaveUtil
import com.fenlatro.czpysj.utils.click
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_seek.*
import org.json.JSONObject

/**
 * 功能描述:快速查找界面
 */
class Home2Fragment : BaseFragment(){
    companion object {
        fun newInstance(): Home2Fragment {
            return Home2Fragment()
        }
    }
    override fun layoutId(): Int {
        return R.layout.activity_seek
    }

    override fun initData() {
        intentClick()
        intentSearchList()
    }

    override fun initView() {
        click(set_up) {
            startActivity(Intent(activity, UserActivity::class.java))
        }
        click(go_vip) {
            startActivity(Intent(activity, VipActivity::class.java))
        }

    }
    private fun intentSearchList(){
        click(seek_btn) {
            // The click is dropped whenever operateLock.doing returns false for this view.
            if(!operateLock.doing(it)){
                return@click
            }
            val content =   seek_search_content.text.toString()
            // The input is trimmed before the check, and the same trimmed text is sent, so
            // surrounding spaces do not cause a rejection.
            if (BooleanUtil.isPhone(content.trim())) {
               initSearch(seek_search_content.text.toString().trim())
            } else {
                showToastFailure(activity,"请输入正确的手机号")
            }
        }
    }

    /**
     * 查询手机号码归属地
     */
    private fun initSearch(phone: String) {
        // With no saved token, nothing is sent and the click gives no feedback.
        if(SaveUtil.getToken()!=null){
            var json = JSONObject()
            json.put("mobile", phone)
            json.put("token", SaveUtil.getToken())
            OkHttpUtils.getInstance().postJson(ApiConfig.requestMobile, json.toString(),
                object : OkHttpUtils.HttpCallBack() {
                    override fun onSuccess(data: JSONObject) {
                        val mobile = Gson().fromJson(data.toString(), MobileBean::class.java)
                        // Only status 1 shows a result; other statuses and network errors show
                        // nothing.
                        if(mobile.status==1){
                            // Province and city are joined with no separator, e.g. prov "广东" and
                            // city "深圳" end the text with "广东深圳".
                            var title = "您查询的手机号码归属地为：" + mobile.data.prov + mobile.data.city
                            // The cast requires the hosting activity to be a BaseActivity;
                            // otherwise it throws ClassCastException.
                            NoticeDialog(activity as BaseActivity).builder(mutableListOf(title))
                                .setTitleText("查询提示").setCancelText("下一步")
                                .setOnClickItemListener(object :
                                    NoticeDialog.OnClickItemListener {
                                    override fun onItemClick(pos: Int, string: String) {
                                    }
                                })
                                .setOnClickCancelListener(object :
                                    NoticeDialog.OnClickCancelListener {
                                    override fun onCancelClick() {
                                        // The cancel button, labelled "下一步", is the way forward to
                                        // the brand screen.
                                        initBrand()
                                    }

                                })
                                .show()
                        }

                    }

                    override fun onError(meg: String?) {
                    }
                })
        }

    }

    internal  fun initBrand(){
        startActivity(Intent(activity,BrandActivity::class.java))
    }

    private fun intentClick() {

    }

    override fun start() {
        // Both dialog callbacks below are empty, so acknowledging the notice has no further effect
        // in this class.
        NoticeDialog(activity as BaseActivity).builder(mutableListOf("根据相关法律对个人隐私保护的规定，您不得将我们的服务用于非法目也不得以非法方式使用我们的服务否则我们有权进行调查、限制或停止服务。"))
            .setTitleText("服务声明")
            .setCancelText("我已知晓,继续使用")
            .setOnClickItemListener(object :
                NoticeDialog.OnClickItemListener {
                override fun onItemClick(pos: Int, string: String) {
                }
            })
            .setOnClickCancelListener(object :
                NoticeDialog.OnClickCancelListener {
                override fun onCancelClick() {
                }
            }).show()

    }
}
