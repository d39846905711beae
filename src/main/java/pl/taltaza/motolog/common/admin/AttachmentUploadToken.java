/*
 * Serializable model that pairs an attachment upload token with the remaining storage in bytes.
 * The no-arg constructor and setters let serializers fill it field by field.
 */
package pl.taltaza.motolog.common.admin;

import pl.taltaza.motolog.common.dal.Model;

public class AttachmentUploadToken implements Model {

    private String token;
    /**
     * Boxed Long, so it is null when no value was set.
     */
    private Long storageLeftInBytes;

    public AttachmentUploadToken() {}

    public AttachmentUploadToken(String token, Long storageLeftInBytes) {
        this.token = token;
        this.storageLeftInBytes = storageLeftInBytes;
    }
    public Long getStorageLeftInBytes() {
        return storageLeftInBytes;
    }
    public String getToken() {
        return token;
    }
    public void setStorageLeftInBytes(Long storageLeftInBytes) {
        this.storageLeftInBytes = storageLeftInBytes;
    }
    public void setToken(String token) {
        this.token = token;
    }
}
