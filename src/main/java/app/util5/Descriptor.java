/*
 * Subclass of FilesKt that adds no members of its own.
 */
package app.util5;

public final class Descriptor extends FilesKt {
}
