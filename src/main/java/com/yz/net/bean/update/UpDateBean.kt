/*
 * Mutable holder for update information: version text, download link, reminder type and text, and
 * the action and label for each of two buttons.
 */
package com.yz.net.bean.update

class UpDateBean {
    var upGradeInfo: String? = null
    var upGradeVersion: String? = null
    var downloadUrl: String? = null
    var remindType: String? = null
    var remindDesp: String? = null
    var button1Action: String? = null
    var button1Desp: String? = null
    var button2Action: String? = null
    var button2Desp: String? = null
}
