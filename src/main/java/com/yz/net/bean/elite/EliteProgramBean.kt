/*
 * Data class pairing a title with content; equality and hashing compare both fields.
 */
package com.yz.net.bean.elite

data class EliteProgramBean(
    var title: String?,
    var content: String?
)
