/*
 * Serves product info from a fixed table of two products through one shared instance, and pushes
 * reports to registered listeners. A query reports every product. A purchase only reports the
 * product's current state, and setPurchased changes the flag from inside the package. All reports
 * are posted to the main looper.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app store's billing service, which is not rebuilt: it knows the two products
 * and their prices, reports both unpaid, and a purchase ends with no purchase. Reports reach the
 * listeners on the main thread.
 */
public class BillingManager {

    public static final int TYPE_QUERY = 1;
    public static final int TYPE_PURCHASE = 2;

    private static final BillingManager INSTANCE = new BillingManager();

    /**
     * Insertion order makes queries report the lifetime product before the monthly one.
     */
    private final Map<String, ProductInfo> mProducts = new LinkedHashMap<>();
    private final List<ProductInfoListener> mInfoListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingManager() {
        // Prices are in micros: $9.99 is 9,990,000.
        mProducts.put("cameraios_lifetime_vip", new ProductInfo("cameraios_lifetime_vip", "$9.99", 9_990_000L, "$"));
        mProducts.put("cameraios_subs_month", new ProductInfo("cameraios_subs_month", "$1.99", 1_990_000L, "$"));
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public ProductInfo getProductInfo(String productId) {
        return mProducts.get(productId);
    }

    /**
     * Returns the live list; callers add and remove listeners on it directly.
     */
    public List<ProductInfoListener> getInfoListeners() {
        return mInfoListeners;
    }

    /**
     * Reports every product to the listeners.
     */
    public void queryProductInfo() {
        for (ProductInfo info : mProducts.values()) {
            notifyListeners(TYPE_QUERY, info);
        }
    }

    /**
     * The store's purchase flow: there is no store, so it reports the product as it was, unpaid.
     */
    public void purchase(Activity activity, String productId) {
        notifyListeners(TYPE_PURCHASE, mProducts.get(productId));
    }

    void setPurchased(String productId, boolean purchased) {
        mProducts.get(productId).mPurchased = purchased;
        notifyListeners(TYPE_PURCHASE, mProducts.get(productId));
    }

    private void notifyListeners(int type, ProductInfo info) {
        // Posting makes every report asynchronous, even when the call comes from the main thread.
        mHandler.post(() -> {
            // Iterating a copy lets a listener unregister itself during its own callback.
            for (ProductInfoListener listener : new ArrayList<>(mInfoListeners)) {
                listener.onProductInfoChanged(type, info);
            }
        });
    }
}
