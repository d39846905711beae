package pl.taltaza.base.common.dal.subscription;

import app.hash.Fnv1Hash;

/**
 * The hash stored beside a purchase token: the same FNV-1a 64 hash that the current Purchase keeps.
 */
final class PurchaseTokenHasher {
    private PurchaseTokenHasher() {
    }

    static long hash(String purchaseToken) {
        return Fnv1Hash.fnv1a64(purchaseToken);
    }
}
