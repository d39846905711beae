package pl.taltaza.motolog.app;

/**
 * The older licence sync's product statuses: each product's SKU with its purchase status name.
 */
public final class BillingStatus {
    private BillingStatus() {
    }

    public enum PurchaseStatus {
        AVAILABLE,
        PURCHASED
    }

    /** One product of the licence list: its SKU and the name of its PurchaseStatus. */
    public static class ProductEntry {
        private final String sku;
        private final String status;

        public ProductEntry(String sku, String status) {
            this.sku = sku;
            this.status = status;
        }

        public String getSku() {
            return sku;
        }

        public String getStatus() {
            return status;
        }
    }
}
