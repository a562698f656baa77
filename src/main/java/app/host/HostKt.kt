/*
 * Casts a host Activity or Fragment to ToastOwner and yields null when the host does not implement
 * it.
 */
package app.host

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * 宿主实现了 ToastOwner 时返回自身，否则返回 null。
 */
fun Activity.asActivityHost(): ToastOwner? = this as? ToastOwner

fun Fragment.asFragmentHost(): ToastOwner? = this as? ToastOwner
