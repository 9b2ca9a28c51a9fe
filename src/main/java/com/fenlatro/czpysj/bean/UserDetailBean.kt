package com.fenlatro.czpysj.bean

class UserDetailBean(val status: Int = 0, val data: DataBean? = null) {

    /** member_time: seconds, null without a timed membership. */
    class DataBean(val id: Int = 0, val name: String = "", val avatar: String = "", val member_type: Int = 0,
                   val remain_num: Int = 0, val member_time: Long? = null)
}
