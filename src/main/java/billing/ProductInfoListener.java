package billing;

/**
 * Told when the store reports on a product.
 */
public interface ProductInfoListener {

    /**
     * @param type BillingManager.TYPE_QUERY or TYPE_PURCHASE
     */
    void onProductInfoChanged(int type, ProductInfo info);
}
