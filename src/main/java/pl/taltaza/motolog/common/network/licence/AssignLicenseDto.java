package pl.taltaza.motolog.common.network.licence;

/**
 * Request to give (or take back) a licence of the current user's plan to another user, named by
 * user id and the id (e-mail or phone) they were invited by.
 */
public class AssignLicenseDto {
    private String userId = "";
    private String displayId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }
}
