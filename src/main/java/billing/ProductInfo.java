/*
 * Describes one product: its id, display price, price in micros and currency symbol, all fixed at
 * creation, plus a purchased flag that only its package can set.
 */
package billing;

/**
 * What the store tells about one product: its price and whether it is bought.
 */
public class ProductInfo {

    private final String mProductId;
    private final String mFormattedPrice;
    private final long mPriceMicros;
    private final String mCurrencySymbol;
    /**
     * Package-visible so that BillingManager can change it; false until set.
     */
    boolean mPurchased;

    ProductInfo(String productId, String formattedPrice, long priceMicros, String currencySymbol) {
        mProductId = productId;
        mFormattedPrice = formattedPrice;
        mPriceMicros = priceMicros;
        mCurrencySymbol = currencySymbol;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getFormattedPrice() {
        return mFormattedPrice;
    }

    public long getPriceMicros() {
        return mPriceMicros;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public boolean isPurchased() {
        return mPurchased;
    }
}
