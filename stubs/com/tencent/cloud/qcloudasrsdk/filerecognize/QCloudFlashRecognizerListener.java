// Stand-in for the Tencent Cloud ASR SDK (qcloudasrsdk), a speech recognition service that is not
// served by the registry and not called from this machine. Only the members the app calls.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {
    /** result is the service's JSON answer, or null with an exception. */
    void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception exception);
}
