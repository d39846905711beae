package pl.taltaza.motolog.common.network.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's access to a vehicle as the permission endpoint sends and takes it: the permission flags
 * by name (read, write, manage, owner ...) and the id (e-mail or phone) the user was invited by.
 */
public class PermissionDto {
    private String vehicleId = "";
    private String userId = "";
    private Map<String, Boolean> permissions = new HashMap<>();
    private String displayId = "";

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, Boolean> getPermissions() {
        return permissions;
    }

    public void setPermissions(Map<String, Boolean> permissions) {
        this.permissions = permissions;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }
}
