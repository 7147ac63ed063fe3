/*
 * Mutable course record with BigDecimal prices, a chapter index tree, a mutable list of
 * EliteProgramBean entries, counters and audit fields.
 */
package com.yz.net.bean.elite

import java.math.BigDecimal

class ClassGrade {

    var extra1: String? = null
    //课程现价
    var realPrice: BigDecimal? = null
    var creator: String? = null

    var indexTree: List<ClassIndexTree>? = null
    var contentList: MutableList<EliteProgramBean>? = null

    var createTime = 0L
    var lmt = 0L
    //课程id
    var classId: Long = 0
    //课程名
    var title: String? = null
    //排序号
    var sort = 0
    var pay: Boolean? = null
    //章节数
    var indexCount: Int? = null
    //课程原价
    var price: BigDecimal? = null
    //课程类型
    var type: String? = null
    var extra2: String? = null
    var learnCount = 0
    //是否是当前课程
    var isCurrent: String? = null

    var extra3: String? = null
    var modifier: String? = null
}
