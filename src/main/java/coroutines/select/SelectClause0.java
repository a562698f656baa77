/*
 * Marker subtype of SelectClauseBase, used where a clause's block takes no value.
 */
package coroutines.select;

public interface SelectClause0 extends SelectClauseBase {
}
