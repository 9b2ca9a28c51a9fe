package com.fenlatro.czpysj.bean

class UserDetailBean(val status: Int = 0, val data: DataBean? = null) {

    class DataBean(
        val id: Int = 0,
        val name: String = "",
        val avatar: String = "",
        val member_type: Int = 0,
        val remain_num: Int = 0,
        /** In seconds; null for a user without a timed membership. */
        val member_time: Long? = null
    )
}
