package com.fenlatro.czpysj.utils

import android.content.Context
import android.content.SharedPreferences
import com.fenlatro.czpysj.base.BaseApplication

object SaveUtil {

    private val preferences: SharedPreferences
        get() = BaseApplication.mContext.getSharedPreferences("czpysj", Context.MODE_PRIVATE)

    /** The sign-in token; null when logged out. getToken() reads the same stored value. */
    var token: String?
        @JvmName("readToken") get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()

    fun getToken(): String? {
        return token
    }

    /** isAudit of the app's channel, from the last channel request. */
    var examine: Int
        get() = preferences.getInt("examine", 0)
        set(value) = preferences.edit().putInt("examine", value).apply()

    /** Stores the size of the last emergency-contact list. */
    fun setVipType(size: Int) {
        preferences.edit().putInt("vipType", size).apply()
    }

    /** True when the last stored list size is above 0. */
    fun getVipType(): Boolean {
        return preferences.getInt("vipType", 0) > 0
    }
}
