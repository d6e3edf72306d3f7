// Stand-in for the store's billing service (Google Play Billing, which is not rebuilt here): the
// purchase flow opens and the buyer leaves it unpaid, so nothing is bought. Only a test may play
// a buyer who pays, by its own call to payNextPurchase(). Its catalogue gives each pack a price.
package standin.billing;

import android.util.Log;

public class Billing {

    public interface PurchaseListener {
        void purchased(String sku);
    }

    private static final String[] PRICES = {"$0.99", "$2.99", "$7.99", "$14.99", "$29.99", "$59.99"};
    private static int paidPurchases;

    /** The store's price of a pack, vipcash_01 to vipcash_06. */
    public String price(String sku) {
        // Fixed table here; Play Billing gets prices from the store.
        return PRICES[Integer.parseInt(sku.substring(8)) - 1];
    }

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
