// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service).
package com.mobile.auth.gatewayauth;

/** The SDK's logging switches; log lines go to the handler while logging is on. */
public class PnsReporter {
    private boolean loggerEnabled;
    private boolean uploadEnabled;
    private PnsLoggerHandler handler;

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }

    public void setUploadEnable(boolean enable) {
        uploadEnabled = enable;
    }

    public void setLoggerHandler(PnsLoggerHandler handler) {
        this.handler = handler;
    }

    void info(String msg) {
        if (loggerEnabled && handler != null) {
            handler.info(msg);
        }
    }
}
