/*
 * Adds nothing to Annotated; implementing it only tags a type.
 */
package metadata.descriptors;

public interface AnnotatedMarker extends Annotated {
}
