/*
 * One MineAdapter cell: a drawable resource id and its label text.
 */
package com.fenlatro.czpysj.bean

class PublicBean(val image: Int, val content: String)
