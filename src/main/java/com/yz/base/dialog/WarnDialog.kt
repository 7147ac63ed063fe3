/*
 * A prompt dialog with a content text and left and right buttons, set up through chained calls
 * that each return this. onClick dismisses first, then calls the listener that matches the tapped
 * view's id.
 */
package com.yz.base.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yz.base.R

class WarnDialog(activity: AppCompatActivity, content:String?) : BaseDialog(activity, R.layout.base_dialog_warn), View.OnClickListener{

    /**
     * These are nullable because findViewById may return null. Every later use goes through ?. or
     * a null check.
     */
    private val tvCancel: TextView?
    private val tvSure: TextView?

    private var cancelListener: OnDialogCancelClickListener? = null
    private var sureListener: OnDialogSureClickListener? = null

    init {
        // A null content keeps whatever text the layout already has.
        if(content!=null){
            findViewById<TextView>(R.id.tv_content)?.text = content
        }

        tvCancel = findViewById(R.id.tv_cancel)
        tvSure = findViewById(R.id.tv_sure)

        tvCancel?.setOnClickListener(this)
        tvSure?.setOnClickListener(this)
    }

    /**
     * Hides the left button and view1, leaving only the right button.
     */
    fun showSingle():WarnDialog{
        tvCancel?.visibility = View.GONE
        findViewById<View>(R.id.view1)?.visibility = View.GONE
        return this
    }

    fun leftListener(listener: OnDialogCancelClickListener?):WarnDialog{
        return leftText(null, listener)
    }

    /**
     * A null text leaves the button label unchanged. The listener is always replaced, so passing
     * null clears an earlier one.
     */
    fun leftText(text: String?, listener: OnDialogCancelClickListener?):WarnDialog{
        if(text!=null){
            tvCancel?.text = text
        }
        this.cancelListener = listener
        return this
    }

    fun rightListener(listener: OnDialogSureClickListener?):WarnDialog{
        return rightText(null, listener)
    }

    fun rightText(text: String?, listener: OnDialogSureClickListener?):WarnDialog{
        if(text!=null){
            tvSure?.text=text
        }
        sureListener = listener
        return this
    }

    override fun onClick(v: View) {

        dismiss()

        // Matches by view id. A tap on either button dismisses even when no listener is set.
        if(tvCancel!=null && v.id==(tvCancel.id)){
            cancelListener?.onDialogLeftClick()
            return
        }
        if(tvSure!=null && v.id==(tvSure.id)){
            sureListener?.onDialogRightClick()
            return
        }
    }

    interface OnDialogCancelClickListener {

        fun onDialogLeftClick()

    }

    interface OnDialogSureClickListener {

        fun onDialogRightClick()

    }
}
