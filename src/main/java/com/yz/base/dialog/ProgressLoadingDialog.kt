/*
 * Shows a loading dialog whose text view holds the given message. Tapping outside the dialog does
 * not close it.
 */
package com.yz.base.dialog

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textview.MaterialTextView
import com.yz.base.R
import com.yz.base.util.BaseUtil

class ProgressLoadingDialog(activity: AppCompatActivity, val message: String) : BaseDialog(activity, R.layout.dialog_progress_loading) {

    /**
     * Uses the default loading string resource. The !! throws if getResString returns null.
     */
    constructor(activity: AppCompatActivity) : this(activity, BaseUtil.getResString(R.string.loading_default_message)!!)

    init {
        findViewById<MaterialTextView>(R.id.id_tv_loading_msg)?.text = message
        setCanceledOnTouchOutside(false)
    }
}
