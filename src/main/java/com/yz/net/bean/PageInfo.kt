/*
 * Generic page wrapper whose content stays null until assigned, so readers must null-check it.
 */
package com.yz.net.bean

class PageInfo<T> {
    var content: List<T>? = null
    var pageNo: Int? = 0
    var pageSize: Int? = 0
    var totalPages: Int? = 0
}
