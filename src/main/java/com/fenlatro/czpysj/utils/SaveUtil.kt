package com.fenlatro.czpysj.utils

import android.content.Context
import com.fenlatro.czpysj.base.BaseApplication

object SaveUtil {

    private val preferences get() = BaseApplication.mContext.getSharedPreferences("czpysj", Context.MODE_PRIVATE)

    /** The sign-in token, null when logged out; getToken() reads the same value. */
    var token: String?
        @JvmName("readToken") get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()

    fun getToken() = token

    var examine: Int
        get() = preferences.getInt("examine", 0)
        set(value) = preferences.edit().putInt("examine", value).apply()

    /** Keeps the size of the last contact list; getVipType() is true when it is above 0. */
    fun setVipType(size: Int) = preferences.edit().putInt("vipType", size).apply()

    fun getVipType() = preferences.getInt("vipType", 0) > 0
}
