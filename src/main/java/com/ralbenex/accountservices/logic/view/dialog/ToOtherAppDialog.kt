/*
 * A plain dialog that asks before leaving for another app. Its layout is inflated in onCreate;
 * cancel just dismisses, and confirm runs the callback given to setCallBack and then dismisses.
 */
package com.ralbenex.accountservices.logic.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.ralbenex.accountservices.logic.R

/**
 * 跳转到其他APP的提示对话框。
 */
class ToOtherAppDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Holds the inflated root after onCreate and is null before that.
     */
    private var contentView: View? = null

    private var callBack: (() -> Unit)? = null

    /**
     * 设置确认回调函数。
     * @param callBack - 确认按钮点击后的回调函数。
     * @return 返回当前对话框实例，支持链式调用。
     */
    fun setCallBack(callBack: () -> Unit): ToOtherAppDialog {
        // Can be called before or after show, since the confirm handler reads the field only when
        // tapped.
        this.callBack = callBack
        return this
    }

    /**
     * 初始化对话框内容。
     * 负责加载对话框布局并设置点击事件监听器。
     * @param savedInstanceState - 保存的实例状态，用于恢复对话框状态。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val layoutInflater = LayoutInflater.from(context)
        
        val view = layoutInflater.inflate(
            R.layout.bgas_dialog_to_other_app_tip, null, false
        )
        setContentView(view)
        contentView = view

        view.findViewById<View>(R.id.bgas_tv_cancel)!!.setOnClickListener {
            dismiss()
        }

        // With no callback set, confirm only dismisses.
        view.findViewById<View>(R.id.bgas_tv_confirm)?.setOnClickListener {
            callBack?.invoke()
            dismiss()
        }
    }
}
