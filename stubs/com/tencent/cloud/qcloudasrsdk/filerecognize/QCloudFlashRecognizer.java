// Stand-in for the Tencent Cloud ASR SDK (qcloudasrsdk), a speech recognition service that is not
// served by the registry and not called from this machine. Only the members the app calls.
// No service is reached: the recognizer reads the audio it is given, splits it into voiced
// stretches by the spread of its bytes, and answers with one syllable per stretch (picked by the
// stretch's own bytes) in the service's JSON shape, so the app's flow runs on text that depends on
// the recording.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class QCloudFlashRecognizer {

    private static final String SYLLABLES = "汪喵呜嗷哼咪啾呼嘿哈吃玩走来好饿困乖抱我你他是在要不";
    private static final int FRAME = 512;

    private final String appId;
    private final String secretId;
    private final String secretKey;
    private QCloudFlashRecognizerListener callback;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey) {
        this.appId = appId;
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    /** Works on a worker thread and answers on the main thread. */
    public void recognize(QCloudFlashRecognitionParams params) {
        new Thread(() -> {
            String result = null;
            Exception error = null;
            try {
                byte[] audio = params.getData();
                if (audio == null) {
                    if (params.getPath() == null) {
                        throw new IllegalArgumentException("no audio: neither path nor data is set");
                    }
                    audio = Files.readAllBytes(new File(params.getPath()).toPath());
                }
                result = answer(transcribe(audio));
            } catch (IOException | RuntimeException e) {
                error = e;
            } catch (Exception e) {
                error = e;
            }
            final String answer = result;
            final Exception failure = error;
            // The app's listeners touch views, so the answer is handed over on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                QCloudFlashRecognizerListener listener = callback;
                if (listener != null) {
                    listener.recognizeResult(this, answer, failure);
                }
            });
        }, "qcloud-flash-recognizer").start();
    }

    static String transcribe(byte[] audio) {
        int frames = audio.length / FRAME;
        if (frames == 0) {
            return "";
        }
        int[] spread = new int[frames];
        for (int f = 0; f < frames; f++) {
            int min = 255, max = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
                int v = audio[i] & 0xFF;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            spread[f] = max - min;
        }
        int[] sorted = spread.clone();
        Arrays.sort(sorted);
        int threshold = sorted[frames / 2];
        StringBuilder text = new StringBuilder();
        int f = 0;
        while (f < frames) {
            if (spread[f] <= threshold) {
                f++;
                continue;
            }
            int start = f;
            int sum = 0;
            while (f < frames && spread[f] > threshold) {
                for (int i = f * FRAME; i < (f + 1) * FRAME; i += 16) {
                    sum += audio[i] & 0xFF;
                }
                f++;
            }
            text.append(SYLLABLES.charAt(((sum + (f - start) * 31) & 0x7FFFFFFF) % SYLLABLES.length()));
        }
        return text.toString();
    }

    private static String answer(String text) throws Exception {
        JSONObject sentence = new JSONObject();
        sentence.put("channel_id", 0);
        sentence.put("text", text);
        JSONArray flash = new JSONArray();
        flash.put(sentence);
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("message", "success");
        json.put("flash_result", flash);
        return json.toString();
    }
}
