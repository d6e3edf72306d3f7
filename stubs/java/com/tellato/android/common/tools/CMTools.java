// Stand-in for the maker's SDK (com.tellato.android.*, not served by any registry): a device is a
// test device only when the system property cm.test.device is true (see README).
package com.tellato.android.common.tools;

import android.content.Context;

public final class CMTools {
    private CMTools() {
    }

    public static boolean isCMTestDevice(Context context) {
        return Boolean.getBoolean("cm.test.device");
    }
}
