package com.ralbenex.commonbase.base.act

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * An activity whose layout (getLayoutId) is a data binding layout: the binding is made when the
 * content is set, and initData runs once it is there.
 */
abstract class BaseDBActivity<DB : ViewDataBinding> : BaseActivity() {

    lateinit var binding: DB
        private set

    /** Whether the content draws behind the system bars. */
    open val isEdgeToEdge: Boolean
        get() = false

    open fun initData() {}

    override fun initLayout() {
        binding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEdgeToEdge) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        initData()
    }
}
