/*
 * Persisted link from a legacy account id, with its legacy password, to a current user id.
 */
package pl.taltaza.motolog.common.model.legacyusertouser;

import pl.taltaza.motolog.common.dal.Model;

public class LegacyUserToUser implements Model {

    private String legacyUserId;

    private String userId;

    private String legacyUserPassword;

    public LegacyUserToUser() {}

    /**
     * The legacyUserId argument must be non-null, because toUpperCase is called on it. Only this
     * factory upper-cases the id; the setter and copy constructor keep whatever they are given.
     */
    public static LegacyUserToUser create(
            String legacyUserId,
            String userId,
            String legacyUserPassword) {
        LegacyUserToUser result = new LegacyUserToUser();
        result.legacyUserId = legacyUserId.toUpperCase();
        result.userId = userId;
        result.legacyUserPassword = legacyUserPassword;
        return result;
    }

    public String getLegacyUserId() {
        return legacyUserId;
    }

    public String getLegacyUserPassword() {
        return legacyUserPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setLegacyUserId(String legacyUserId) {
        this.legacyUserId = legacyUserId;
    }

    public void setLegacyUserPassword(String legacyUserPassword) {
        this.legacyUserPassword = legacyUserPassword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // Copy constructor
    public LegacyUserToUser(LegacyUserToUser toCopy) {
        // Strings are immutable, so copying the references gives an independent object.
        this.legacyUserId = toCopy.legacyUserId;
        this.userId = toCopy.userId;
        this.legacyUserPassword = toCopy.legacyUserPassword;
    }

}
