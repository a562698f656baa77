/*
 * Builds the view from a ViewBinding created by BindingInflater and stores its root as the base
 * root view. The binding stays available through getBinding. getLayoutId can return 0 because
 * rootView is already set, so the base fallback inflation never runs.
 */
package com.ralbenex.commonbase.base.frg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ralbenex.commonbase.utils.BindingInflater

abstract class BaseVBFragment<VB : ViewBinding> : BaseFragment() {

    /**
     * Reading it through getBinding before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: VB

    fun getBinding(): VB = binding

    fun setBinding(newBinding: VB) {
        binding = newBinding
    }

    // ❌ 不要给 getLayoutId 报错，而是返回 0
    override fun getLayoutId(): Int = 0

    // ✅ 子类可以安心忽略它
    override fun inflateContent(inflater: LayoutInflater, group: ViewGroup?) {
        val instance = BindingInflater.inflateBinding(this, inflater, group, false)
        setRootView(instance.root)
        @Suppress("UNCHECKED_CAST")
        binding = instance as VB
    }

}
