/*
 * Gives read and write access to a single int value.
 */
package app.loading;

public interface ValueHolder {

	public int getValue();

	public void setValue(int value);
}
