/*
 * Mutable record of one purchase-backed subscription for a user, built either empty or from a
 * Purchase plus a user id. It keeps a purchase token together with a hashed form, which the
 * Purchase constructor and setPurchaseToken recompute through PurchaseTokenHasher. It also carries
 * billing details such as price, payment state and timestamps. Equality, hashing and the text form
 * cover every field declared here, and the time fields start at extreme values until set.
 */
package pl.taltaza.base.common.dal.subscription;

import pl.taltaza.base.common.dal.Model;
import pl.taltaza.motolog.common.dal.purchase.Purchase;

public class Subscription extends Model {

    private String userId;

    private String purchaseToken;

    private String hashedPurchaseToken;

    private String packageName;

    private String sku;

    /**
     * Starts true, so an instance counts as auto-renewing until told otherwise.
     */
    private boolean autoRenewing = true;

    private Integer cancelReason;

    private String countryCode;

    private String developerPayload;

    /**
     * Defaults to Long.MAX_VALUE, so an instance whose expiry was never set reads as expiring as
     * late as a long allows.
     */
    private long expiryTimeMillis = Long.MAX_VALUE;

    private String kind;

    private String orderId;

    private Integer paymentState;

    private Long priceAmountMicros;

    private String priceCurrencyCode;

    /**
     * Defaults to Long.MIN_VALUE, the earliest long value, until a start time is set.
     */
    private long startTimeMillis = Long.MIN_VALUE;

    /**
     * Primitive with a default of zero; its setter takes a boxed Long so that a null argument can
     * be skipped.
     */
    private long userCancellationTimeMillis;

    public Subscription() {
    }

    /**
     * Copies only the user id, token, package name and SKU; every other field keeps its default.
     * The hash is taken from the token just stored, and a null purchase throws on the first getter
     * call.
     */
    public Subscription(String userId, Purchase purchase) {
        this.userId = userId;
        this.purchaseToken = purchase.getPurchaseToken();
        // String.valueOf turns whatever PurchaseTokenHasher.hash returns into the string kept in
        // hashedPurchaseToken.
        this.hashedPurchaseToken = String.valueOf(PurchaseTokenHasher.hash(this.purchaseToken));
        this.packageName = purchase.getPackageName();
        this.sku = purchase.getSku();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        // Keeps the hash in step with the token. A value given earlier to setHashedPurchaseToken
        // is overwritten here, so the order in which the two setters run decides which hash
        // remains.
        this.hashedPurchaseToken = String.valueOf(PurchaseTokenHasher.hash(purchaseToken));
    }

    public String getHashedPurchaseToken() {
        return hashedPurchaseToken;
    }

    /**
     * Sets the hash directly without checking it against purchaseToken, so the two can disagree if
     * this runs after setPurchaseToken.
     */
    public void setHashedPurchaseToken(String hashedPurchaseToken) {
        this.hashedPurchaseToken = hashedPurchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public Integer getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(Integer cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public void setExpiryTimeMillis(long expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(Integer paymentState) {
        this.paymentState = paymentState;
    }

    public Long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(Long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public long getUserCancellationTimeMillis() {
        return userCancellationTimeMillis;
    }

    /**
     * A null argument leaves the current value untouched, so the field keeps zero or its last
     * non-null value, and the getter never returns null.
     */
    public void setUserCancellationTimeMillis(Long userCancellationTimeMillis) {
        if (userCancellationTimeMillis != null) {
            this.userCancellationTimeMillis = userCancellationTimeMillis;
        }
    }

    /**
     * Compares every field declared in this class, primitives with == and references with
     * null-aware equals. Because of the getClass test, a subclass instance is never equal to a
     * plain Subscription. super.equals is not called.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Subscription that = (Subscription) o;
        return autoRenewing == that.autoRenewing
                && expiryTimeMillis == that.expiryTimeMillis
                && startTimeMillis == that.startTimeMillis
                && userCancellationTimeMillis == that.userCancellationTimeMillis
                && (userId != null ? userId.equals(that.userId) : that.userId == null)
                && (purchaseToken != null ? purchaseToken.equals(that.purchaseToken) : that.purchaseToken == null)
                && (hashedPurchaseToken != null ? hashedPurchaseToken.equals(that.hashedPurchaseToken) : that.hashedPurchaseToken == null)
                && (packageName != null ? packageName.equals(that.packageName) : that.packageName == null)
                && (sku != null ? sku.equals(that.sku) : that.sku == null)
                && (cancelReason != null ? cancelReason.equals(that.cancelReason) : that.cancelReason == null)
                && (countryCode != null ? countryCode.equals(that.countryCode) : that.countryCode == null)
                && (developerPayload != null ? developerPayload.equals(that.developerPayload) : that.developerPayload == null)
                && (kind != null ? kind.equals(that.kind) : that.kind == null)
                && (orderId != null ? orderId.equals(that.orderId) : that.orderId == null)
                && (paymentState != null ? paymentState.equals(that.paymentState) : that.paymentState == null)
                && (priceAmountMicros != null ? priceAmountMicros.equals(that.priceAmountMicros) : that.priceAmountMicros == null)
                && (priceCurrencyCode != null ? priceCurrencyCode.equals(that.priceCurrencyCode) : that.priceCurrencyCode == null);
    }

    /**
     * Uses the same fields as equals, so equal instances hash alike. Each step multiplies the
     * running result by 31 and adds the field's hash, counting null as 0 and booleans as 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (purchaseToken != null ? purchaseToken.hashCode() : 0);
        result = 31 * result + (hashedPurchaseToken != null ? hashedPurchaseToken.hashCode() : 0);
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (autoRenewing ? 1 : 0);
        result = 31 * result + (cancelReason != null ? cancelReason.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (developerPayload != null ? developerPayload.hashCode() : 0);
        // Folds the long's high and low halves together. For the default Long.MAX_VALUE, the low
        // half 0xFFFFFFFF xor the high half 0x7FFFFFFF gives 0x80000000, which is
        // Integer.MIN_VALUE.
        result = 31 * result + (int) (expiryTimeMillis ^ (expiryTimeMillis >>> 32));
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (paymentState != null ? paymentState.hashCode() : 0);
        result = 31 * result + (priceAmountMicros != null ? priceAmountMicros.hashCode() : 0);
        result = 31 * result + (priceCurrencyCode != null ? priceCurrencyCode.hashCode() : 0);
        // The default Long.MIN_VALUE folds to the same 0x80000000 as the expiry default, so the
        // two untouched time defaults contribute equally.
        result = 31 * result + (int) (startTimeMillis ^ (startTimeMillis >>> 32));
        result = 31 * result + (int) (userCancellationTimeMillis ^ (userCancellationTimeMillis >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Builds a single-line description listing every field. String fields are wrapped in
        // single quotes, numbers and flags are not, and null values print as the text null.
        return new StringBuffer("Subscription{")
                .append("userId='").append(userId).append('\'')
                .append(", purchaseToken='").append(purchaseToken).append('\'')
                .append(", hashedPurchaseToken='").append(hashedPurchaseToken).append('\'')
                .append(", packageName='").append(packageName).append('\'')
                .append(", sku='").append(sku).append('\'')
                .append(", autoRenewing=").append(autoRenewing)
                .append(", cancelReason=").append(cancelReason)
                .append(", countryCode='").append(countryCode).append('\'')
                .append(", developerPayload='").append(developerPayload).append('\'')
                .append(", expiryTimeMillis=").append(expiryTimeMillis)
                .append(", kind='").append(kind).append('\'')
                .append(", orderId='").append(orderId).append('\'')
                .append(", paymentState=").append(paymentState)
                .append(", priceAmountMicros=").append(priceAmountMicros)
                .append(", priceCurrencyCode='").append(priceCurrencyCode).append('\'')
                .append(", startTimeMillis=").append(startTimeMillis)
                .append(", userCancellationTimeMillis=").append(userCancellationTimeMillis)
                .append('}')
                .toString();
    }
}
