/*
 * Recording callbacks; success and cancel pass a Uri and file path, and failure passes a Uri and
 * error text.
 */
package app.audio.player;

import android.net.Uri;

public interface RecordCallback {
    void onRecordStart();

    void onRecordSuccess(Uri uri, String filePath);

    void onRecordFailure(Uri uri, String errorMsg);

    void onRecordCancel(Uri uri, String filePath);
}
