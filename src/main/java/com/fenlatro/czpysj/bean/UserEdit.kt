/*
 * Reply with only a status integer, which defaults to 0.
 */
package com.fenlatro.czpysj.bean

class UserEdit(val status: Int = 0)
