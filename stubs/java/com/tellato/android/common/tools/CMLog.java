// Stand-in for the maker's SDK (com.tellato.android.*, not served by any registry): its logger switch.
package com.tellato.android.common.tools;

public final class CMLog {
    private static boolean loggerEnabled = true;

    private CMLog() {
    }

    public static void setLoggerEnabled(boolean enabled) {
        loggerEnabled = enabled;
    }

    public static boolean isLoggerEnabled() {
        return loggerEnabled;
    }
}
