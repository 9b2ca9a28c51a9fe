/*
 * Status with a province and city pair, both empty by default.
 */
package com.fenlatro.czpysj.bean

class MobileBean(val status: Int = 0, val data: DataBean = DataBean()) {

    class DataBean(val prov: String = "", val city: String = "")
}
