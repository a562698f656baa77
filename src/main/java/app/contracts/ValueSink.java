/*
 * Declares an interface that extends Contract and adds no methods.
 */
package app.contracts;

import core.Contract;

public interface ValueSink extends Contract {
}
