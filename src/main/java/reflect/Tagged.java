/*
 * Empty marker interface, extended by ReflectClass and TypeParameter and returned as ReflectType's
 * classifier.
 */
package reflect;

@kotlin.SinceKotlin(version = "1.1")
public interface Tagged {
}
