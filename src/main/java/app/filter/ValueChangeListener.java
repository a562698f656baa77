/*
 * Callback whose single onChanged method receives two int values on a change.
 */
package app.filter;

public interface ValueChangeListener {
    void onChanged(int i, int i2);
}
