/*
 * Callback contract for receiving one Event at a time.
 */
package app.events;

import uh.Event;

public interface EventListener {

    void onEvent(final Event event);
}
