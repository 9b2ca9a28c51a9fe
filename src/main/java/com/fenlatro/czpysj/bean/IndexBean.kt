/*
 * Contact list reply; AddActivity reads one DataBean and sends its id when editing.
 */
package com.fenlatro.czpysj.bean

class IndexBean(val status: Int = 0, val data: List<DataBean> = emptyList()) {

    class DataBean(val id: Int = 0, val name: String = "", val phone: String = "")
}
