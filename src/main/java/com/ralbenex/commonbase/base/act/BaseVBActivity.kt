/*
 * Activity base that inflates a ViewBinding through BindingInflater and sets its root as the
 * content view, replacing the layout-id path.
 */
package com.ralbenex.commonbase.base.act

import androidx.viewbinding.ViewBinding
import com.ralbenex.commonbase.utils.BindingInflater

abstract class BaseVBActivity<DB : ViewBinding> : BaseActivity() {
    /**
     * Assigned in initLayout during onCreate; reading it earlier throws.
     */
    lateinit var binding: DB
        private set

    override fun initLayout() {
        binding = BindingInflater.inflate(this, layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }
}
