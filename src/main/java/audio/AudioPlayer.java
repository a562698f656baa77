/*
 * Keeps one shared player that plays a single sound at a time and reports to the caller's
 * RecordCallback. play stops the previous sound and takes a new generation number. It then either
 * starts the player directly or hands the URL to a background thread, which downloads the file and
 * posts the result to the main thread. Every posted result and player listener compares its
 * generation with the current one, so leftovers from an earlier play or a stop do nothing.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.audio.player.RecordCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plays one sound at a time: a local file path, or an http(s) URL, which is first downloaded into
 * the cache folder (kept there for the next time). The callback's methods stand for the playback
 * events, on the main thread: onRecordCancel playback started, onRecordSuccess it completed,
 * onRecordFailure it was stopped, onRecordStart it failed (download, data or player error).
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static AudioPlayer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so downloads run one after another; a download for an abandoned play still
     * completes and stays in the cache.
     */
    private final ExecutorService downloader = Executors.newSingleThreadExecutor();
    private OkHttpClient client;
    private MediaPlayer player;
    private RecordCallback callback;
    private Uri playingUri;
    private String playingPath;
    /** Bumped on every play and stop, so a download that finishes late starts nothing. */
    private int generation;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void play(Context context, String path, RecordCallback callback) {
        // stop() reports the previous sound to its own callback before the new callback replaces
        // it.
        stop();
        this.callback = callback;
        final int current = ++generation;
        // Bad input fails at once on the caller's thread, without touching the player.
        if (context == null || path == null || path.isEmpty()) {
            fail(current);
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            final File dir = new File(context.getApplicationContext().getCacheDir(), "audio");
            downloader.execute(() -> {
                File file = download(dir, path);
                mainHandler.post(() -> {
                    // A stop or a newer play since the download began makes this result stale; the
                    // file stays cached for later.
                    if (current != generation) {
                        return;
                    }
                    if (file == null) {
                        fail(current);
                    } else {
                        start(current, file.getAbsolutePath());
                    }
                });
            });
        } else {
            start(current, path);
        }
    }

    /**
     * Stops what is playing (its callback hears onRecordFailure) and drops a pending download.
     */
    public void stop() {
        generation++;
        if (player != null) {
            MediaPlayer stopped = player;
            player = null;
            try {
                // MediaPlayer.stop() throws IllegalStateException in states where stopping is not
                // allowed; catching it lets release() still run.
                stopped.stop();
            } catch (IllegalStateException ignored) {
            }
            stopped.release();
            // The player exists from start() onward, so this also fires for a sound that was still
            // preparing.
            if (callback != null) {
                callback.onRecordFailure(playingUri, playingPath);
            }
        }
        callback = null;
    }

    private void start(int current, String path) {
        // Captured so that this play's listeners report to its own callback even after the field
        // changes.
        final RecordCallback cb = callback;
        final Uri uri = Uri.fromFile(new File(path));
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        playingUri = uri;
        playingPath = path;
        mp.setOnPreparedListener(p -> {
            if (current != generation) return;
            p.start();
            cb.onRecordCancel(uri, path);
        });
        mp.setOnCompletionListener(p -> {
            if (current != generation) return;
            player = null;
            callback = null;
            p.release();
            cb.onRecordSuccess(uri, path);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (current == generation) {
                player = null;
                p.release();
                fail(current);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + path, e);
            player = null;
            mp.release();
            fail(current);
        }
    }

    private void fail(int current) {
        RecordCallback cb = callback;
        callback = null;
        if (current == generation && cb != null) {
            cb.onRecordStart();
        }
    }

    private File download(File dir, String url) {
        String name = Integer.toHexString(url.hashCode());
        int dot = url.lastIndexOf('.');
        if (dot > url.lastIndexOf('/')) {
            name += url.substring(dot);
        }
        File file = new File(dir, name);
        // File.length() is 0 for a missing file, so only a non-empty cached file is reused without
        // a request.
        if (file.length() > 0) {
            return file;
        }
        dir.mkdirs();
        // Writing to a .part file and renaming it at the end keeps a partial download from ever
        // sitting under the final name.
        File part = new File(dir, name + ".part");
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file) ? file : null;
        } catch (IOException e) {
            Log.e(TAG, "download failed " + url, e);
            part.delete();
            return null;
        }
    }

    /**
     * Synchronized because the download thread creates the client lazily here.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
