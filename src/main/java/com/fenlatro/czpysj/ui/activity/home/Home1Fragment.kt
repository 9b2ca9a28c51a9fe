/*
 * Shows a list loaded from the server and lets the user call or open each entry. emergencyIndex
 * posts the saved token, replaces the adapter's list with the response and stops the refresh
 * indicators. It runs on every onResume and on both pull-to-refresh and load-more. One adapter
 * callback asks for CALL_PHONE and dials the entry's phone number. The other opens AddActivity
 * with the entry passed as JSON. The number of returned entries is passed to SaveUtil.setVipType,
 * and home_bt1 branches on SaveUtil.getVipType().
 */
package com.fenlatro.czpysj.ui.activity.home

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenlatro.czpysj.R
import com.fenlatro.czpysj.base.BaseFragment
import com.fenlatro.czpysj.bean.IndexBean
import com.fenlatro.czpysj.constant.ApiConfig
import com.fenlatro.czpysj.ui.activity.VipActivity
import com.fenlatro.czpysj.ui.activity.seek.AddActivity
import com.fenlatro.czpysj.ui.adapter.IndexAdapter
import com.fenlatro.czpysj.utils.Logger
import com.fenlatro.czpysj.utils.OkHttpUtils
import com.fenlatro.czpysj.utils.SaveUtil
import com.fenlatro.czpysj.utils.click
import com.fenlatro.czpysj.utils.toast
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.layout_home_1.*
import org.json.JSONObject

/**
 * 功能描述:列表界面
 */
class Home1Fragment : BaseFragment() {
    /**
     * Created once per fragment; emergencyIndex swaps its contents instead of making a new
     * adapter.
     */
    private var mAdapter = IndexAdapter()
    private var isFirstLoc = true
    /**
     * Set only in emergencyIndex's success callback, so reading it before the first successful
     * response throws UninitializedPropertyAccessException.
     */
    private lateinit var dataBean: List<IndexBean.DataBean>
    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.layout_home_1
    }

    override fun initView() {
        recyList.layoutManager = LinearLayoutManager(context)
        recyList.adapter = this.mAdapter

        // Refresh and load-more both call the same request, which has no paging, so load-more
        // reloads and replaces the whole list rather than appending.
        refreshLayout.setOnRefreshListener {
            emergencyIndex()
        }
        refreshLayout.setOnLoadMoreListener {
            emergencyIndex()
        }
        initClick()

    }

    override fun initData() {
    }
    private  fun initClick (){
        click(set_up) {
            startActivity(Intent(activity, UserActivity::class.java))
        }
        click(go_vip) {
            startActivity(Intent(activity, VipActivity::class.java))
        }
        click(home_bt1){
            // Users for whom getVipType is false go to VipActivity instead of the add screen.
            if(SaveUtil.getVipType()){
                startActivity(Intent(activity, AddActivity::class.java))
            }else{
                startActivity(Intent(activity, VipActivity::class.java))
            }
        }

        mAdapter.setOnLayoutListener(object : IndexAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean) {
                XXPermissions.with(activity).permission(Manifest.permission.CALL_PHONE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // Only one permission is requested, so all is true exactly when
                            // CALL_PHONE was granted.
                            if (all) {
                                // ACTION_CALL places the call without a dialer confirmation, which
                                // is why CALL_PHONE must be held first.
                                var intent = Intent(Intent.ACTION_CALL)
                                // For example, phone "110" gives the URI "tel:110".
                                intent.setData(Uri.parse("tel:" + item.phone))
                                startActivity(intent)
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            // never means the permission was permanently denied, so the system
                            // settings page is opened; otherwise only a toast is shown and the
                            // next tap asks again.
                            if (never) {
                                this@Home1Fragment.toast("请打开短信和拨打电话权限")
                                XXPermissions.startPermissionActivity(activity, permissions)
                            } else {
                                this@Home1Fragment.toast("请打开短信和拨打电话权限")
                                Logger.d("TAG", "onDenied: +++++++++++1")
                            }
                        }
                    })

            }
        })
        mAdapter.setOnItemClickListener(object : IndexAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean) {
                var intent = Intent(activity, AddActivity::class.java)
                // The entry travels as a JSON string under "data" for AddActivity to rebuild; the
                // home_bt1 path opens AddActivity without this extra.
                intent.putExtra("data",Gson().toJson(item))
                startActivity(intent)
            }
        })
    }

    override fun start() {
    }

    /**
     * Sends a body like {"token": <saved token>} to ApiConfig.emergencyIndex; both callbacks end
     * by stopping the refresh indicators.
     */
    private fun emergencyIndex() {
        var json = JSONObject()
        json.put("token", SaveUtil.getToken())

        OkHttpUtils.getInstance().postJson(ApiConfig.emergencyIndex, json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "emergencyIndex++++++++++++ data:$data")
                    // The whole response is parsed into IndexBean, whose data field holds the
                    // entry list.
                    val bean = Gson().fromJson(data.toString(), IndexBean::class.java)
                    dataBean = bean.data
                    // The count of returned entries is passed on, so an empty list passes 0.
                    SaveUtil.setVipType(dataBean.size)
                    mAdapter.setList(bean.data)
                    // A full redraw, since the whole list has been replaced.
                    mAdapter.notifyDataSetChanged()
                    // view?. turns these into no-ops if the fragment's view is gone when the
                    // response arrives; both finish calls run because either refresh or load-more
                    // may have started the request.
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                }

                // On failure the list keeps its previous contents.
                override fun onError(meg: String?) {
                    Logger.d("test", "获取信息 meg:$meg")
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
            })
    }
    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment becomes visible, including after returning from
        // AddActivity or VipActivity.
        emergencyIndex()
    }
}
