/*
 * Any call that reaches typeOf's body throws UnsupportedOperationException, whatever T is.
 */
package reflect;

public final class TypeOfKt {

    @kotlin.SinceKotlin(version = "1.6")
    public static final <T> reflect.ReflectType typeOf() {
        throw new java.lang.UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.");
    }
}
