package pl.taltaza.motolog.common.network.permission;

/**
 * Answer to adding a permission: OK with the permission as saved (the invited user's id filled
 * in), or COLLABORATORS_LIMIT_REACHED when the vehicle has no room for another user.
 */
public class AddPermissionResponse {
    public enum Status {
        OK,
        COLLABORATORS_LIMIT_REACHED
    }

    private Status status;
    private PermissionDto permission;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public PermissionDto getPermission() {
        return permission;
    }

    public void setPermission(PermissionDto permission) {
        this.permission = permission;
    }
}
