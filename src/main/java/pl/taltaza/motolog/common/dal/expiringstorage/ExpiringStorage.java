/*
 * Serializable model that records a storage size in bytes tied to a user id until an expiry
 * timestamp. It has a no-arg constructor and setters for field-by-field filling.
 */
package pl.taltaza.motolog.common.dal.expiringstorage;

import pl.taltaza.motolog.common.dal.Model;

public class ExpiringStorage implements Model {

    private String userId;
    /**
     * Primitive long fields default to zero under the no-arg constructor, not null as a boxed
     * value would.
     */
    private long expiryTimestamp;
    private long sizeInBytes;

    public ExpiringStorage(String userId, long expiryTimestamp, long sizeInBytes) {
        this.userId = userId;
        this.expiryTimestamp = expiryTimestamp;
        this.sizeInBytes = sizeInBytes;
    }
    public ExpiringStorage() { }

    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }
    public long getSizeInBytes() {
        return sizeInBytes;
    }
    public String getUserId() {
        return userId;
    }
    public void setExpiryTimestamp(long expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }
    public void setSizeInBytes(long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
