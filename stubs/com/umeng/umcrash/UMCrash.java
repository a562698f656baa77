// Stand-in for Umeng APM crash reporting (com.umeng.umsdk:apm), a service not contacted from this
// machine: it records in memory the custom logs the app reports so a run or a test can read them.
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMCrash {

    /** One custom log: its type and the throwable reported with it. */
    public static final class CustomLog {
        public final String type;
        public final Throwable throwable;

        CustomLog(String type, Throwable throwable) {
            this.type = type;
            this.throwable = throwable;
        }
    }

    private static final List<CustomLog> logs = Collections.synchronizedList(new ArrayList<>());

    public static void generateCustomLog(Throwable e, String type) {
        logs.add(new CustomLog(type, e));
    }

    public static List<CustomLog> getRecordedLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }
}
