/*
 * Base for per-item playback work; subclasses must implement handleItem, while onReset does
 * nothing by default.
 */
package app.audio.player;

public abstract class PlaybackHandler {

    public abstract void handleItem(PlaybackItem item);


    public void onReset() {
    }
}
