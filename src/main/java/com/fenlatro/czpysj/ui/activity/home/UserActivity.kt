/*
 * Shows the signed-in user's account page: a header with avatar, nickname and membership status,
 * and a three-column grid of menu entries. On every resume it posts the stored token to fetch user
 * details and to read a channel audit flag, and fills the header from the reply. Grid taps are
 * dispatched by each entry's label text, so the labels built in initList and the branches in
 * initView must match exactly. SaveUtil.token is the shared login state: logging out or cancelling
 * the account clears it, calls start() to reset the header, and opens the login screen. userId is
 * only filled in by a successful start(), and requestLogout sends it.
 */
package com.fenlatro.czpysj.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.base.BaseActivity
import com.fenlatro.czpysj.base.BaseApplication
import com.fenlatro.czpysj.bean.ChannelBean
import com.fenlatro.czpysj.bean.PublicBean
import com.fenlatro.czpysj.bean.UserDetailBean
import com.fenlatro.czpysj.bean.UserEdit
import com.fenlatro.czpysj.constant.ApiConfig
import com.fenlatro.czpysj.ui.FeedbackActivity
import com.fenlatro.czpysj.ui.activity.CustomerServiceActivity
import com.fenlatro.czpysj.ui.activity.VipActivity
import com.fenlatro.czpysj.ui.activity.agreement.ClauseActivity
import com.fenlatro.czpysj.ui.activity.agreement.PrivateActivity
import com.fenlatro.czpysj.ui.activity.login.LoginActivity
import com.fenlatro.czpysj.ui.adapter.MineAdapter
import com.fenlatro.czpysj.utils.APKVersionCodeUtils
import com.fenlatro.czpysj.utils.DateUtil
import com.fenlatro.czpysj.utils.Logger
import com.fenlatro.czpysj.utils.OkHttpUtils
import com.fenlatro.czpysj.utils.SaveUtil
import com.fenlatro.czpysj.utils.click
import com.fenlatro.czpysj.utils.isNotNull
import com.google.gson.Gson
import com.mumu.dialog.MMAlertDialog

import kotlinx.android.synthetic.main.layout_home_4.*

import org.json.JSONObject

class UserActivity : BaseActivity() {

    /**
     * Set from the user-detail reply in start(); it stays 0 until that reply arrives, and
     * requestLogout sends it as "id".
     */
    private var userId: Int = 0
    /**
     * Source list for the grid, and also the lookup used by the item click handler to turn a
     * position into a label.
     */
    private var mList = ArrayList<PublicBean>()
    private var mAdapter = MineAdapter()

    override fun onResume() {
        super.onResume()
        start()
        getChannel()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun layoutId(): Int {
        return R.layout.layout_home_4
    }

    override fun initData() {
        initList()
    }

    fun initList() {
        // Cleared first because initList runs again after each user-detail reply and on each
        // logged-out resume; without this the six entries would be added again every time.
        mList.clear()
        mList.add(
            PublicBean(
                R.drawable.img_mine_selete,
                "个性设置"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_phone,
                "联系客服"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_vip,
                "会员权益"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_private,
                "隐私协议"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_register,
                "用户协议"
            )
        )
        mList.add(
            PublicBean(
                R.drawable.img_mine_exit,
                "注销账户"
            )
        )
        mAdapter.setList(mList)
    }

    /**
     * 日志用：去掉请求参数中的 token
     */
    private fun withoutToken(json: JSONObject): JSONObject {
        // Rebuilt from its own JSON text, so removing "token" changes only the copy that is logged
        // and not the object that is sent afterwards.
        val copy = JSONObject(json.toString())
        copy.remove("token")
        return copy
    }

    /**
     * Runs only when a token is stored. It posts the token, a fixed app_id and the build flavor,
     * then saves the first channel's isAudit into SaveUtil.examine.
     */
    private fun getChannel() {
        if (isNotNull(SaveUtil.token)) {
            val jsonObject = JSONObject()
            jsonObject.put("token", SaveUtil.token)
            jsonObject.put("app_id", 371)
            jsonObject.put("code", APKVersionCodeUtils.getFlavor())
            Logger.d("test", "判断会员+++++ json:" + withoutToken(jsonObject))
            OkHttpUtils.getInstance().postJson(ApiConfig.requestChannel, jsonObject
                .toString(), object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "判断会员+++++ data:" + data)
                    val result = Gson().fromJson(data.toString(), ChannelBean::class.java)
                    // If data is null or empty, SaveUtil.examine keeps its previous value.
                    if (!result.data.isNullOrEmpty()) {
                        SaveUtil.examine = result.data.get(0).isAudit
                    }
                }

                // Failures are ignored here, so SaveUtil.examine also keeps its previous value.
                override fun onError(meg: String?) {
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        setTop("")
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Makes the shared toolbar transparent so the header shows through it.
        toolbar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.transparent
            )
        )

        // The header row opens the profile screen when a token is stored, and the login screen
        // otherwise.
        click(lvInformation) {
            if (isNotNull(SaveUtil.token)) {
                startActivity(Intent(this, InformationActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        initClick()
        // With three columns, the six entries from initList make two rows.
        rvMine.layoutManager = GridLayoutManager(this, 3)
        rvMine.adapter = mAdapter
        // Branches on the label text rather than the position, so reordering initList does not
        // change routing. A label with no matching branch does nothing when tapped.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (mList[position].content) {
                "个性设置" -> {
                    if (isNotNull(SaveUtil.token)) {
                        startActivity(Intent(this, InformationActivity::class.java))
                    } else {
                        startActivity(Intent(this, LoginActivity::class.java))
                    }
                }
                "联系客服" -> {
                    startActivity(Intent(this, CustomerServiceActivity::class.java))
                }
                "会员权益" -> {
                    if (isNotNull(SaveUtil.token)) {
                        startActivity(Intent(this, VipActivity::class.java))
                    } else {
                        startActivity(Intent(this, LoginActivity::class.java))
                    }
                }
                "申诉退款","意见反馈" -> {
                    if (isNotNull(SaveUtil.token)) {
                        startActivity(Intent(this, FeedbackActivity::class.java))
                    } else {
                        startActivity(Intent(this, LoginActivity::class.java))
                    }
                }
                "隐私协议" -> {
                    startActivity(Intent(this, PrivateActivity::class.java))
                }

                "用户协议" -> {
                    startActivity(Intent(this, ClauseActivity::class.java))
                }
                "退出账户" -> {
                    val title = "提示"
                    val tips = "是否要退出当前账号？"

                    // The negative button only closes the dialog. The positive one clears the
                    // token, calls start() so the header falls back to its logged-out state, opens
                    // login with FLAG_ACTIVITY_CLEAR_TOP, and finishes this screen.
                    MMAlertDialog.showDialog(this, title, tips, "取消", "退出", false, { dialog, which ->
                        dialog.dismiss()
                    }, { dialog, which ->
                        SaveUtil.token = null
                        start()
                        startActivity(
                            Intent(this, LoginActivity::class.java).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                        dialog.dismiss()
                        finish()
                    })
                }
                "注销账户" -> {
                    val title = "提示"
                    val tips = "是否要注销当前账号？"

                    // Confirming starts the cancellation request, and the dialog closes at once
                    // without waiting for the server. The screen changes only if requestLogout
                    // gets status 1.
                    MMAlertDialog.showDialog(this, title, tips, "取消", "确定", false, { dialog, which ->
                        dialog.dismiss()
                    }, { dialog, which ->
                        requestLogout()
                        dialog.dismiss()
                    })
                }
            }
        }
    }

    private fun initClick() {
        click(logout) {
            //退出登录
            if (SaveUtil.token == null) {
                return@click
            }
            val title = "提示"
            val tips = "是否要退出当前账号？"

            MMAlertDialog.showDialog(this, title, tips, "取消", "退出", false, { dialog, which ->
                dialog.dismiss()
            }, { dialog, which ->
                SaveUtil.token = null
                start()
                startActivity(Intent(this, LoginActivity::class.java))
                dialog.dismiss()
                finish()
            })
        }
        // Shows the installed version name under the menu.
        edition.text = "版本号:V" + APKVersionCodeUtils.getVerName(this)
    }

    /**
     * Sends the token together with userId. On status 1 it clears the token, resets the header
     * through start(), opens login and finishes this screen. Any other status leaves the screen as
     * it is, and network errors are only logged.
     */
    private fun requestLogout() {
        if (isNotNull(SaveUtil.token)) {
            val jsonObject = JSONObject()
            jsonObject.put("token", SaveUtil.token)
            jsonObject.put("id", userId)
            Logger.d("test", "注销账户 json:" + withoutToken(jsonObject))
            OkHttpUtils.getInstance().postJson(ApiConfig.requestLogout, jsonObject.toString(), object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "注销账户 data:" + data)
                    var result = Gson().fromJson(data.toString(), UserEdit::class.java)
                    if (result.status == 1) {
                        SaveUtil.token = null
                        start()
                        startActivity(Intent(this@UserActivity, LoginActivity::class.java))
                        finish()
                    }
                }
                override fun onError(meg: String?) {
                    Logger.d("test", "注销账户 meg:" + meg)
                }
            })
        }
    }

    /**
     * Posts a new nickname with the token. The header text changes only when the reply has status
     * 1 and a token is still stored when the reply arrives.
     */
    private fun editName(content: String) {
        if (isNotNull(SaveUtil.token)) {
            val jsonObject = JSONObject()
            jsonObject.put("token", SaveUtil.token)
            jsonObject.put("name", content)
            jsonObject.put("avatar", null)
            Logger.d("test", "用户详情 json:" + withoutToken(jsonObject))
            OkHttpUtils.getInstance().postJson(ApiConfig.requestUserEdit, jsonObject.toString(), object : OkHttpUtils.HttpCallBack() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    var result = Gson().fromJson(data.toString(), UserEdit::class.java)
                    if (result.status == 1) {
                        if (isNotNull(SaveUtil.token)) {
                            // Safe call, because the reply may arrive when the view is no longer
                            // available.
                            tvName?.let { it.text = "昵称：" + content }
                        }
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:" + meg)
                }
            })
        }
    }
    /**
     * Avatar URL from the latest user-detail reply.
     */
    private var imgStr = ""

    /**
     * With a token, it fetches user details and fills the header, membership line and menu from
     * the reply. Without a token, it fills in the logged-out defaults and hides the logout button.
     */
    override fun start() {
        if (isNotNull(SaveUtil.token)) {
            val jsonObject = JSONObject()
            jsonObject.put("token", SaveUtil.token)
            Logger.d("test", "用户详情 json:" + withoutToken(jsonObject))
            OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, jsonObject.toString(), object : OkHttpUtils.HttpCallBack() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val result = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // A reply without data returns early, so the header keeps whatever it showed
                    // before.
                    if (result.data == null) {
                        return
                    }
                    Glide.with(BaseApplication.mContext)
                        .load(result.data.avatar).into(head_view)
                    tvName?.let { it.text = "昵称：" + result.data.name }
                    userId = result.data.id
                    imgStr = result.data.avatar
                    // Type 7 shows the remaining use count. Otherwise a non-null member_time is
                    // treated as seconds and multiplied by 1000 before formatting, so 86400
                    // becomes 86400000 milliseconds. A null member_time shows the upgrade prompt.
                    if (result.data.member_type == 7) {
                        //点次会员
                        tvTime?.let { it.text = "还剩" + result.data.remain_num + "次使用次数" }
                    } else {
                        if (result.data.member_time != null) {
                            //日月年会员
                            tvTime?.let {
                                it.text = DateUtil.TimeYMDHM((result.data.member_time * 1000L).toString())
                            }
                        } else {
                            //普通用户
                            tvTime?.let { it.text = "升级VIP，享受更多专属特权" }
                        }
                    }
                    // The list is rebuilt here so the grid is filled after each successful detail
                    // reply.
                    initList()
                    // The logout button becomes visible only after a detail reply with data, so a
                    // failed request leaves it as it was.
                    logout.visibility = View.VISIBLE
                }

                override fun onError(meg: String?) {

                    Logger.d("test", "用户详情 meg:$meg")
                }
            })
        } else {
            // Logged-out state: default avatar, a prompt to log in, and the upgrade text.
            Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(head_view)
            tvName?.let { it.text = "请先登录" }
            tvTime?.let { it.text = "升级VIP，享受更多专属特权" }
            initList()
            logout.visibility = View.GONE
        }
    }
}
