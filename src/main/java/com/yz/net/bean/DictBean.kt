/*
 * Mutable holder for one dictionary entry, with nullable id and order fields and a selection flag
 * for UI use.
 */
package com.yz.net.bean

class DictBean {
    var dictId: Long? = 0
    var key = ""
    var value = ""
    var valueEn = ""
    var dictType = ""
    var dictInfo = ""
    var dicParentKey = ""
    var orderIndex: Int? = 0

    var isSelect: Boolean? = false
}
