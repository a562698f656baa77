/*
 * An empty final class with no fields or methods.
 */
package app.loading2;

public final class Placeholder {
}
