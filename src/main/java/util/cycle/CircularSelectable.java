/*
 * Joins the wraparound mod helper and string-based equality of CircularIndex with the
 * NamedSelector contract.
 */
package util.cycle;

public abstract class CircularSelectable extends CircularIndex implements NamedSelector {
}
