// Stand-in for Fragmentation(x) (me.yokeyword:fragmentationx), not served by the registry: the
// fragment base of its fragment stack. Only the members the app calls.
package me.yokeyword.fragmentation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class SupportFragment : Fragment() {

    /** The activity this fragment is attached to, from onAttach on. */
    protected lateinit var _mActivity: FragmentActivity

    private var lazyInitDone = false
    private var savedState: Bundle? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        if (!lazyInitDone && view != null && !isHidden) {
            lazyInitDone = true
            onLazyInitView(savedState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyInitDone = false
    }

    /** Called once per view, the first time the fragment is shown with its view. */
    open fun onLazyInitView(savedInstanceState: Bundle?) {
    }

    /** The last added child fragment of this fragment's stack that is a SupportFragment, or null. */
    val topChildFragment: SupportFragment?
        get() = if (isAdded) childFragmentManager.fragments.lastOrNull { it is SupportFragment } as SupportFragment? else null

    /** Returns true when the fragment handled back itself. */
    open fun onBackPressedSupport(): Boolean = false
}
