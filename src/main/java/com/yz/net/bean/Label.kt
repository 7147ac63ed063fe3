/*
 * Mutable label record whose selection flag is a non-null Boolean defaulting to false.
 */
package com.yz.net.bean

class Label {
    var labelId: Int? = 0
    var labelName = ""  //标签名称
    var labelType = ""  //标签类型
    var isSelect = false
}
