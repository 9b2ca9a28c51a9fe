/*
 * Endpoint URLs, each built by appending a path to base on every read, so changing czpysj.server
 * redirects all later requests.
 */
package com.fenlatro.czpysj.constant

object ApiConfig {

    /** The server: the system property czpysj.server, by default this machine. */
    private val base get() = System.getProperty("czpysj.server", "http://127.0.0.1:8080/api/")

    /**
     * Example: a base ending in /api/ gives .../api/login, so base needs its trailing slash.
     */
    val requestLogin get() = base + "login"
    val requestUserDetail get() = base + "userDetail"
    val requestUserEdit get() = base + "userEdit"
    val requestChannel get() = base + "channel"
    val requestLogout get() = base + "logout"
    val emergencyIndex get() = base + "emergencyIndex"
    val emergencySave get() = base + "emergencySave"
    val requestMobile get() = base + "mobile"
}
