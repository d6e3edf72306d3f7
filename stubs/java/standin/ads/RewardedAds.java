// Stand-in for a rewarded-video ad service (an ad network's SDK, which is not rebuilt here): an ad
// is always ready and, when shown, plays to its end, so its reward is always earned.
package standin.ads;

import android.util.Log;

public class RewardedAds {

    public boolean isReady() {
        return true;
    }

    public void show(Runnable onRewarded) {
        Log.d("RewardedAds", "ad shown to its end");
        onRewarded.run();
    }
}
