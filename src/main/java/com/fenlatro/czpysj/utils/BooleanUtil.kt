package com.fenlatro.czpysj.utils

object BooleanUtil {

    /** A mainland mobile number: 11 digits, starting 13 to 19. */
    fun isPhone(phone: String): Boolean {
        return Regex("1[3-9]\\d{9}").matches(phone)
    }
}
