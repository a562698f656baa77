package coroutines.select;

import kotlinx.coroutines.Waiter;

/**
 * Joins SelectInstance with Waiter and declares nothing of its own.
 */
public interface SelectInstanceWithAux<R> extends SelectInstance<R>, Waiter {
}
