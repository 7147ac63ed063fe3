/*
 * Mutable record for one module index entry, holding its text in plain, HTML and markdown forms,
 * sort and parent ids, and an optional attached ModuleJob.
 */
package com.yz.net.bean.project.process

class ModuleIndex {

    /**
     * Stays null unless a job is assigned to this entry.
     */
    var job: ModuleJob? = null

    var content: String = ""
    var extra1: String = ""
    var hasContent: String = ""  //是否有内容
    var indexId: Int? = 0
    var lmt: Long? = 0
    var modifier: String = ""
    var moduleId: Int? = 0
    var parentId: Int? = 0
    var sort: Int? = 0
    var title: String = ""
    var creator: String = ""
    var createTime: Long? = 0
    var html: String = ""  //H5内容
    var md: String = ""  //markdown正文


}
