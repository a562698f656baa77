package base;

/**
 * Root of the member-less marker interfaces in the markers package.
 */
public interface BaseMarker {
}
