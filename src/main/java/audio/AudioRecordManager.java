package audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.audio.player.PlaybackListener;

/**
 * Hold-to-talk recorder: a take is read from the microphone (16 kHz mono PCM) into a WAV file in
 * the cache folder. It reports on the main thread through PlaybackListener, whose callbacks stand
 * for the recording events:
 * onPlayStart a take is about to start, onPlayPause it is recording, onBuffering(db) the level of
 * each block (0 for silence, about 90 at full scale), onSeek(seconds) the take reached its time
 * limit, onPlayResume it was cancelled, onPlayError it was too short, onPlayProgress(uri, seconds)
 * it was kept, onPlayStop the recorder was released.
 */
public class AudioRecordManager {
    private static final String TAG = "AudioRecordManager";
    private static final int SAMPLE_RATE = 16000;
    /** Takes shorter than this are dropped as too short. */
    private static final int MIN_SECONDS = 1;
    /** A take ends by itself at this length. */
    private static final int MAX_SECONDS = 60;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlaybackListener listener;
    private Take take;

    public AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the button goes down: drops a take still running and starts a new one.
     */
    public void cancelRecording() {
        if (take != null) {
            take.finish(Take.DROP);
        }
        if (listener != null) {
            listener.onPlayStart();
        }
        File dir = new File(context.getCacheDir(), "record");
        dir.mkdirs();
        take = new Take(new File(dir, System.currentTimeMillis() + ".wav"));
        new Thread(take, TAG).start();
        if (listener != null) {
            listener.onPlayPause();
        }
    }

    /**
     * The finger is back on the button: the take goes on.
     */
    public void pauseRecording() {
        if (take != null) {
            take.willCancel = false;
        }
    }

    /**
     * The finger has left the button: letting go now cancels the take.
     */
    public void resumeRecording() {
        if (take != null) {
            take.willCancel = true;
        }
    }

    /**
     * Called when the button is released: the take ends and is kept, cancelled or found too short.
     */
    public void stopRecording() {
        if (take != null) {
            take.finish(take.willCancel ? Take.CANCEL : Take.KEEP);
            take = null;
        }
    }

    /**
     * Frees the microphone; a take that was not stopped is dropped.
     */
    public void release() {
        if (take != null) {
            take.finish(Take.DROP);
            take = null;
        }
        if (listener != null) {
            listener.onPlayStop();
        }
    }

    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }

    private class Take implements Runnable {
        static final int KEEP = 1;
        static final int CANCEL = 2;
        static final int DROP = 3;

        final File file;
        volatile boolean willCancel;
        volatile int outcome;
        long samples;

        Take(File file) {
            this.file = file;
        }

        void finish(int outcome) {
            this.outcome = outcome;
        }

        @Override
        public void run() {
            AudioRecord record = null;
            boolean timedOut = false;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(new byte[44]);
                int block = Math.max(SAMPLE_RATE / 10, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) / 2);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, block * 2);
                record.startRecording();
                short[] buffer = new short[block];
                byte[] bytes = new byte[block * 2];
                while (outcome == 0) {
                    int read = record.read(buffer, 0, block);
                    if (read < 0) {
                        break;
                    }
                    int peak = 0;
                    for (int i = 0; i < read; i++) {
                        int v = Math.abs((int) buffer[i]);
                        if (v > peak) peak = v;
                        bytes[2 * i] = (byte) buffer[i];
                        bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    }
                    out.write(bytes, 0, read * 2);
                    samples += read;
                    final int db = peak > 0 ? (int) Math.round(20 * Math.log10(peak)) : 0;
                    post(() -> listener.onBuffering(db));
                    if (samples >= (long) MAX_SECONDS * SAMPLE_RATE) {
                        timedOut = true;
                        break;
                    }
                }
                writeHeader(out, samples);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "recording failed", e);
                samples = 0;
            } finally {
                if (record != null) {
                    try {
                        record.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                }
            }
            if (timedOut) {
                post(() -> listener.onSeek(MAX_SECONDS));
                while (outcome == 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            deliver();
        }

        private void deliver() {
            int seconds = (int) (samples / SAMPLE_RATE);
            if (outcome == KEEP && seconds >= MIN_SECONDS) {
                Uri uri = Uri.fromFile(file);
                post(() -> listener.onPlayProgress(uri, seconds));
                return;
            }
            file.delete();
            if (outcome == CANCEL) {
                post(() -> listener.onPlayResume());
            } else if (outcome == KEEP) {
                post(() -> listener.onPlayError());
            }
        }

        private void writeHeader(RandomAccessFile out, long sampleCount) throws IOException {
            int dataSize = (int) (sampleCount * 2);
            out.seek(0);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
        }
    }
}
