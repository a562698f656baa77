/*
 * Holds one shared constant, a default capacity of 10.
 */
package app.serialization;

public final class CollectionConstants {
    public static final int DEFAULT_CAPACITY = 10;
}
