/*
 * Groups subscriptions by the day they expire: each instance holds one yyyy-MM-dd date string and
 * a map from hashed purchase token to user id. The three-argument constructor formats the date and
 * seeds the map with one pair. getSubscriptionPaths turns the map into a list of token and user
 * pairs.
 */
package pl.taltaza.base.common.dal.subscription;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.taltaza.base.common.dal.Model;

public class SubscriptionExpiration extends Model {

    /**
     * Shared static formatter using the JVM default time zone. For example, time 0 becomes
     * 1970-01-01 under UTC but 1969-12-31 in any zone behind UTC.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public SubscriptionExpiration() {
    }

    public SubscriptionExpiration(long expirationTime, String hashedPurchaseToken, String userId) {
        this.expirationDate = dateFormat.format(new Date(expirationTime));
        // The map already exists here because field initializers run before the constructor body,
        // even though the field is declared further down.
        hashedPurchaseTokenToUserId.put(hashedPurchaseToken, userId);
    }

    private String expirationDate;

    private Map<String, String> hashedPurchaseTokenToUserId = new HashMap<>();

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Map<String, String> getHashedPurchaseTokenToUserId() {
        return hashedPurchaseTokenToUserId;
    }

    public void setHashedPurchaseTokenToUserId(Map<String, String> hashedPurchaseTokenToUserId) {
        this.hashedPurchaseTokenToUserId = hashedPurchaseTokenToUserId;
    }

    /**
     * Builds a new list on each call with one entry per map pair, in HashMap iteration order; an
     * empty map gives an empty list.
     */
    public List<SubscriptionPath> getSubscriptionPaths() {
        List<SubscriptionPath> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : hashedPurchaseTokenToUserId.entrySet()) {
            result.add(new SubscriptionPath(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    public static class SubscriptionPath {
        private String hashedPurchaseToken;
        private String userId;

        public SubscriptionPath(String hashedPurchaseToken, String userId) {
            this.hashedPurchaseToken = hashedPurchaseToken;
            this.userId = userId;
        }
    }
}
