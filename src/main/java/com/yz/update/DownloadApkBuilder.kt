/*
 * Collects update settings in a Bundle through string properties, and creates the download folder
 * when the builder is constructed. Each property reads and writes a fixed Bundle key.
 * executeMission passes the whole builder to UpdateVersionService.
 */
package com.yz.update

import android.content.Context
import android.os.Bundle
import android.os.Environment
import com.yz.update.ui.UpdateVersionService
import java.io.File

class DownloadApkBuilder {
    val versionBundle:Bundle
    val downloadAPKPath: String
    var forceUpdateListener:ForceUpdateListener?=null

    init {
        versionBundle = Bundle()
        // Uses the external storage root when it is mounted, otherwise the data directory, giving
        // "<root>/YzUpdatePath/".
        val sdPath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) Environment.getExternalStorageDirectory().toString() else Environment.getDataDirectory().path
        downloadAPKPath = "$sdPath/YzUpdatePath/"
        val file = File(downloadAPKPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    var downloadUrl:String?
    get()=versionBundle.getString("download_url")
    set(value) =versionBundle.putString("download_url", value?.replace(" ","")?.trim { it <= ' ' } ?: "")
    var title:String?
    get()=versionBundle.getString("title")
    set(value) =versionBundle.putString("title", value)
    var content:String?
    get()=versionBundle.getString("content")
    set(value) =versionBundle.putString("content", value)

    var button1:String?
    get()=versionBundle.getString("button1")
    set(value) =versionBundle.putString("button1", value)
    var button2:String?
    get()=versionBundle.getString("button2")
    set(value) =versionBundle.putString("button2", value)

    /**
     * Set the properties before calling this, because the service receives this same builder and
     * its Bundle.
     */
    fun executeMission(context: Context) {
        UpdateVersionService.enqueueWork(context, this)
    }
}
