package com.fenlatro.czpysj.utils

object BooleanUtil {

    /** A mainland mobile number: 11 digits, 13 to 19 first. */
    fun isPhone(phone: String) = Regex("1[3-9]\\d{9}").matches(phone)
}
