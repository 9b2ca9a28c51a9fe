/*
 * Status with a nullable list of entries, each holding an isAudit integer.
 */
package com.fenlatro.czpysj.bean

class ChannelBean(val status: Int = 0, val data: List<DataBean>? = null) {

    class DataBean(val isAudit: Int = 0)
}
