package coroutines.select;

import og.y3;

/**
 * Joins SelectInstance with y3 and declares nothing of its own.
 */
public interface SelectInstanceWithAux<R> extends SelectInstance<R>, y3 {
}
