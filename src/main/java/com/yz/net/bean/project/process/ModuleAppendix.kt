/*
 * Mutable record for one module attachment, whose url is exposed as a download link and whose file
 * name is built from its title and that link.
 */
package com.yz.net.bean.project.process

import com.yz.net.util.DownloadUtil

class ModuleAppendix {

    var appendixId: Int? = 0
    var createTime: Long? = 0
    var creator: String = ""
    var moduleId: Int? = 0
    var sort: Int? = 0
    var title: String = ""
    /**
     * Reads return the stored path appended to a fixed download prefix, so the backing field holds
     * only the raw path with its suffix.
     */
    var url: String = ""//结尾带后缀形式
        get() = "https://files.example/download?fileUrl=$field"
    var lmt: Long? = 0
    var modifier: String = ""

    /**
     * Joins title and a dot with the file type that DownloadUtil derives from the prefixed url.
     */
    fun getFileName(): String {
        return "$title.${DownloadUtil.getInstance().getFileType(url)}"
    }
}
