/*
 * Dialog base that builds a ViewBinding through BindingInflater and uses its root as the content
 * view.
 */
package com.ralbenex.commonbase.base.dialog

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.ralbenex.commonbase.utils.BindingInflater

abstract class BaseVBDialog<T : ViewBinding> : BaseDialog {
    constructor(context: Context) : super(context)

    lateinit var binding: T
        private set

    override fun getLayoutId(): Int = 0

    /** 布局setupContentView实现 */
    override fun setupContentView() {
        // This runs inside BaseDialog.onCreate before initViews, so binding is readable there but
        // not before onCreate.
        binding= BindingInflater.inflate(this,layoutInflater)
        setContentView(binding.root)
    }

}
