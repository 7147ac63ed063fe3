/*
 * Mutable record for one module job, holding its works, up to five document title and URL pairs, a
 * level count, flag fields and audit fields.
 */
package com.yz.net.bean.project.process

class ModuleJob {

    var works: List<ModuleWork>? = null  //项目作品
    var jobId: Long? = 0
    var sort: Int? = 0
    var title: String = ""
    /**
     * Long here while ModuleIndex.moduleId is Int, so comparing the two needs a conversion.
     */
    var moduleId: Long? = 0
    var gitUrl: String = ""
    var type: String = ""
    var indexId: Long? = 0
    var levelCount: Int? = 0  //等级
    /**
     * Five fixed title and URL slots; unused ones stay empty strings, so callers skip blanks
     * instead of checking for null.
     */
    var docTitle: String = ""
    var docUrl: String = ""
    var docTitle2: String = ""
    var docUrl2: String = ""
    var docTitle3: String = ""
    var docUrl3: String = ""
    var docTitle4: String = ""
    var docUrl4: String = ""
    var docTitle5: String = ""
    var docUrl5: String = ""
    var createTime: Long? = 0
    var creator: String = ""
    var lmt: Long? = 0
    var modifier: String = ""
    var content: String = ""
    /**
     * Both flags are nullable Ints defaulting to 0 rather than Booleans.
     */
    var current: Int? = 0  //是否当前模块
    var approve: Int? = 0  //是否项目宣传模块


}
