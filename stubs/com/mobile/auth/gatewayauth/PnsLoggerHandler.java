// Stand-in for Aliyun's number authentication SDK (carrier one-key login, a host service).
package com.mobile.auth.gatewayauth;

/** Receives the SDK's log lines by level. */
public interface PnsLoggerHandler {
    void verbose(String msg);

    void debug(String msg);

    void info(String msg);

    void warning(String msg);

    void error(String msg);

    void monitor(String msg);
}
