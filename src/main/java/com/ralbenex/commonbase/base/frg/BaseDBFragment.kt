/*
 * Inflates the getLayoutId layout without attaching it to the parent and stores it as the base
 * root view. When shouldBindView is true, it also binds a DataBinding object to that view, which
 * subclasses read through getDataBinding.
 */
package com.ralbenex.commonbase.base.frg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseDBFragment<DB : ViewDataBinding> : BaseFragment() {

    private var binding: DB? = null

    /** 是否将根视图绑定到 DataBinding */
    abstract fun shouldBindView(): Boolean

    override fun inflateContent(inflater: LayoutInflater, group: ViewGroup?) {
        val root = inflater.inflate(getLayoutId(), group, false)
        setRootView(root)

        root?.let {
            if (shouldBindView()) {
                // When shouldBindView returns false, binding stays null, so getDataBinding returns
                // null for the whole view lifetime.
                binding = DataBindingUtil.bind(it)
            }
            // 统一处理点击事件
            it.setOnClickListener { v -> handleRootClick(v) }
        }
    }

    /** 根视图的点击不做任何处理 */
    private fun handleRootClick(v: View) {
    }

    /** 供子类获取 binding */
    open fun getDataBinding(): DB? = binding
}
