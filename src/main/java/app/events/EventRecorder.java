/*
 * Stores every Event it receives, in arrival order, for later inspection.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;

import uh.Event;

public class EventRecorder implements EventListener {

    /**
     * Public mutable list; getListeners returns this same list.
     */
    public List<Event> listeners = new ArrayList<>();

    @Override
    public void onEvent(Event event) {
        listeners.add(event);
    }

    public List<Event> getListeners() {
        return this.listeners;
    }
}
