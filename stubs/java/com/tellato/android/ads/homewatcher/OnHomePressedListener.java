// Stand-in for the maker's SDK (com.tellato.android.*, not served by any registry): home key listener.
package com.tellato.android.ads.homewatcher;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
