/*
 * Declares a final class that adds no members to what it inherits from ValueWrapper.
 */
package app.base;

public final class MainCore extends ValueWrapper {
}
