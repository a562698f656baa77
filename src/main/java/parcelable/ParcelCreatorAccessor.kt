/*
 * Reads a Parcelable type's static CREATOR field by reflection, so the creator comes from the type
 * parameter alone.
 */
package parcelable

import android.os.Parcelable

inline fun <reified T : android.os.Parcelable> getParcelCreator(): Parcelable.Creator<T> {
    // NoSuchFieldException is thrown when T declares no CREATOR.
    val field = T::class.java.getDeclaredField("CREATOR")
    @Suppress("UNCHECKED_CAST")
    return (field.get(null) as? Parcelable.Creator<T>
        ?: throw IllegalArgumentException("Could not access CREATOR field in class ${T::class.simpleName}")
        )
}
