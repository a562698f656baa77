/*
 * Contract for a controller with an index and size, plus reset, release and enable switching.
 */
package app.control;

public interface IndexedController {

    int getIndex();

    int getSize();

    void reset();

    void release();

    void setEnabled( boolean enabled );

}
