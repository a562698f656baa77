/*
 * Combines Annotated and NamedEntity with no members of its own.
 */
package metadata.descriptors;

public interface Declared extends Annotated, NamedEntity {
}
