/*
 * Callback contract for playback lifecycle events; only the progress callback names the Uri, and
 * seek and buffering pass plain ints.
 */
package app.audio.player;

import android.net.Uri;

public interface PlaybackListener {

    void onPlayStart();

    void onPlayProgress(Uri uri, int progress);

    void onPlayPause();

    void onPlayResume();

    void onPlayStop();

    void onSeek(int position );

    void onPlayComplete();

    void onPlayError();

    void onBuffering(int percent);
}
