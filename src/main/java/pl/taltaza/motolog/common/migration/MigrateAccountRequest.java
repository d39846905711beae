/*
 * Holds the three strings a caller supplies to request an account migration: a user id, a legacy
 * username and a legacy password or hash. Nothing here validates them, so any field is null until
 * set by a setter or the all-fields constructor.
 */
package pl.taltaza.motolog.common.migration;

public class MigrateAccountRequest {
    private String userId;
    private String legacyUsername;
    /**
     * Stored exactly as passed in; this class neither hashes nor checks it.
     */
    private String legacyPasswordOrHash;

    public MigrateAccountRequest() {
    }

    public String getLegacyPasswordOrHash() {
        return legacyPasswordOrHash;
    }

    public String getLegacyUsername() {
        return legacyUsername;
    }

    public String getUserId() {
        return userId;
    }

    public void setLegacyPasswordOrHash(String legacyPasswordOrHash) {
        this.legacyPasswordOrHash = legacyPasswordOrHash;
    }

    public void setLegacyUsername(String legacyUsername) {
        this.legacyUsername = legacyUsername;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MigrateAccountRequest(String userId, String legacyUsername, String legacyPasswordOrHash) {
        this.userId = userId;
        this.legacyUsername = legacyUsername;
        this.legacyPasswordOrHash = legacyPasswordOrHash;
    }
}
