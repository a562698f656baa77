/*
 * Named value that can produce another selector for a given index.
 */
package util.cycle;

public interface NamedSelector extends Named {
    NamedSelector withIndex(int i);
}
