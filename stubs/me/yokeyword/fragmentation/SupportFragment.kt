// Stand-in for Fragmentation(x) (me.yokeyword:fragmentationx), not served by the registry: the
// fragment base of its fragment stack. Only the members the app calls.
package me.yokeyword.fragmentation

import androidx.fragment.app.Fragment

abstract class SupportFragment : Fragment() {

    /** Returns true when the fragment handled back itself. */
    open fun onBackPressedSupport(): Boolean = false
}
