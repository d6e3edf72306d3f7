// Stand-in for the store's billing service (Google Play Billing, which is not rebuilt here): the
// purchase flow opens and the buyer leaves it unpaid, so nothing is bought. Only a test may play
// a buyer who pays, by its own call to payNextPurchase().
package standin.billing;

import android.util.Log;

public class Billing {

    public interface PurchaseListener {
        void purchased(String sku);
    }

    private static int paidPurchases;

    /** For tests: the next purchase is paid. */
    public static void payNextPurchase() {
        paidPurchases++;
    }

    public void purchase(String sku, PurchaseListener listener) {
        if (paidPurchases == 0) {
            Log.d("Billing", sku + ": purchase left unpaid");
            return;
        }
        paidPurchases--;
        Log.d("Billing", sku + ": purchase paid");
        listener.purchased(sku);
    }
}
