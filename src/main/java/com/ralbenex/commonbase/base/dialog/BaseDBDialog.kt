/*
 * Dialog base that inflates its layout through DataBinding on the first access of binding and uses
 * the binding's root as its content.
 */
package com.ralbenex.commonbase.base.dialog

import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 基础DataBinding对话框
 *
 * @param T DataBinding类型
 * @property binding 视图绑定实例
 */
abstract class BaseDBDialog<T : ViewDataBinding>(context: Context) : BaseDialog(context) {

    /** 视图绑定实例（延迟初始化） */


    open val binding: T by lazy {
        // The layout is inflated without a parent and cast unchecked to T.
        DataBindingUtil.inflate(
            layoutInflater,
            getLayoutId(),
            null,
            false
        ) as T

    }

    /** 布局setupContentView实现 */
    override fun setupContentView() {
        setContentView(binding.root)
    }
}
