package billing;

/**
 * Stands in for the app store's record of purchases: only a test marks a product bought (or not)
 * here, and BillingManager then reports it as a finished purchase.
 */
public class BillingStore {

    public static void setPurchased(String productId, boolean purchased) {
        BillingManager.getInstance().setPurchased(productId, purchased);
    }
}
