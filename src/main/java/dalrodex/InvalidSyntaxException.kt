/*
 * Exception whose message gives a syntax error's description and position.
 */
package dalrodex

internal class InvalidSyntaxException(description: String, position: Int) :
    Exception("Invalid syntax at position $position: $description")
