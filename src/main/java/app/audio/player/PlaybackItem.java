/*
 * Mutable holder of a position and an untyped payload; create() returns one holding 0 and null.
 */
package app.audio.player;

public class PlaybackItem {
    public int position;
    public Object payload;
    public static PlaybackItem create(){
        return new PlaybackItem();
    }
}
