/*
 * Finds the ViewBinding class that an owner names as a generic type argument of one of its
 * superclasses, then calls that class's static inflate method by reflection. bindingClass does the
 * search, and both inflate methods start from its result. Each looks up one inflate overload and
 * invokes it with a null receiver, as a static method requires.
 */
package com.ralbenex.commonbase.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding named by the owner's generic type argument (BaseVBActivity<XBinding>
 * and the like), through the binding class's static inflate methods.
 */
object BindingInflater {

    /** The first ViewBinding type argument found walking up from the owner's class. */
    @JvmStatic
    fun bindingClass(owner: Any): Class<out ViewBinding> {
        // The walk starts at the owner's own class and checks each class's generic superclass, so
        // the first matching argument wins. For example, for HomeActivity :
        // BaseVBActivity<HomeBinding>(), the first step finds HomeBinding.
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                superType.actualTypeArguments.forEach { arg ->
                    val cls = (arg as? ParameterizedType)?.rawType ?: arg
                    if (cls is Class<*> && ViewBinding::class.java.isAssignableFrom(cls)) {
                        @Suppress("UNCHECKED_CAST")
                        return cls as Class<out ViewBinding>
                    }
                }
            }
            type = type.superclass
        }
        throw IllegalStateException("No ViewBinding type argument on ${owner.javaClass.name}")
    }

    @JvmStatic
    fun <T : ViewBinding> inflate(owner: Any, inflater: LayoutInflater): T {
        // getMethod throws NoSuchMethodException when the one-argument overload is missing, and
        // the cast to T is unchecked.
        val method = bindingClass(owner).getMethod("inflate", LayoutInflater::class.java)
        @Suppress("UNCHECKED_CAST")
        return method.invoke(null, inflater) as T
    }

    @JvmStatic
    fun inflateBinding(owner: Any, inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        // javaPrimitiveType selects the primitive boolean parameter, which the boxed Boolean class
        // would not match.
        val method = bindingClass(owner).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        return method.invoke(null, inflater, parent, attachToParent) as ViewBinding
    }
}
