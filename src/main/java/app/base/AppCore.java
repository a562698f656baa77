/*
 * Declares a final class that adds no members to what it inherits from BaseCore.
 */
package app.base;

public final class AppCore extends BaseCore {
}
