// Stand-in for Fragmentation(x) (me.yokeyword:fragmentationx), not served by the registry: the
// activity base that hosts a stack of fragments. Only the members the app calls.
package me.yokeyword.fragmentation

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.OnBackPressedCallback
import android.os.Bundle
import androidx.fragment.app.Fragment

open class SupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedSupport()
            }
        })
    }

    /** Puts [toFragment] into [containerId] as the bottom of this activity's fragment stack. */
    fun loadRootFragment(@IdRes containerId: Int, toFragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, toFragment, toFragment.javaClass.name)
            .commitNow()
    }

    /** Back: pops the top fragment of the stack, or finishes the activity at the root. */
    open fun onBackPressedSupport() {
        val top = supportFragmentManager.fragments.lastOrNull { it.isVisible }
        if (top is SupportFragment && top.onBackPressedSupport()) return
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }
}
