package entrypoint

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

/**
 * Entry points of `Hilt` for Android classes.
 */
object HiltEntryPoints {
    /**
     * Retrieves an entry point of type [entryPoint] from the Hilt component associated with an
     * [Activity].
     */
    @JvmStatic
    fun <T : Any> entryPointFromActivity(activity: Activity, entryPoint: Class<T>): T {
        // The entry point comes from the component tied to this activity.
        return EntryPoints.get(activity, entryPoint)
    }

    /**
     * Retrieves an entry point of type [entryPoint] from the Hilt component associated with the
     * application of a [Context].
     */
    @JvmStatic
    fun <T : Any> entryPointFromContext(context: Context, entryPoint: Class<T>): T {
        // Uses applicationContext, so an activity, service or any other Context resolves to the
        // same application-level component.
        val appComponentContext = Contexts.getApplication(context.applicationContext)
        return EntryPoints.get(appComponentContext, entryPoint)
    }

    /**
     * Retrieves an entry point of type [entryPoint] from the Hilt component associated with a
     * [Fragment].
     */
    @JvmStatic
    fun <T : Any> entryPointFromFragment(fragment: Fragment, entryPoint: Class<T>): T {
        // The entry point comes from the component tied to this fragment.
        return EntryPoints.get(fragment, entryPoint)
    }

    /**
     * Retrieves an entry point of type [entryPoint] from the Hilt component associated with a
     * [View].
     */
    @JvmStatic
    fun <T : Any> entryPointFromView(view: View, entryPoint: Class<T>): T {
        // The entry point comes from the component tied to this view.
        return EntryPoints.get(view, entryPoint)
    }

    /**
     * Retrieves an entry point of type [T] from the Hilt component associated with an [Activity].
     */
    inline fun <reified T : Any> fromActivity(activity: Activity): T {
        // Reified, so T::class.java resolves at the call site; these inline helpers are for Kotlin
        // callers, while Java uses the @JvmStatic variants.
        return entryPointFromActivity(activity, T::class.java)
    }

    /**
     * Retrieves an entry point of type [T] from the Hilt component associated with the
     * application of a [Context].
     */
    inline fun <reified T : Any> fromContext(context: Context): T {
        return entryPointFromContext(context, T::class.java)
    }

    /**
     * Retrieves an entry point of type [T] from the Hilt component associated with a [Fragment].
     */
    inline fun <reified T : Any> fromFragment(fragment: Fragment): T {
        return entryPointFromFragment(fragment, T::class.java)
    }

    /**
     * Retrieves an entry point of type [T] from the Hilt component associated with a [View].
     */
    inline fun <reified T : Any> fromView(view: View): T {
        return entryPointFromView(view, T::class.java)
    }
}
