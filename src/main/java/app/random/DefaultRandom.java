/*
 * Final subclass of BaseRandom that declares no members of its own.
 */
package app.random;

public final class DefaultRandom extends BaseRandom {

}
