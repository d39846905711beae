/*
 * Holds a user's roles in two forms plus quota limits. The flat roles map and the nested
 * rolesWithSource map (role to a source-to-flag map) are kept loosely in step: reading
 * rolesWithSource while it is empty builds it from roles, and setting rolesWithSource adds its
 * keys to roles. Equality and hashing cover every field, including both maps.
 */
package pl.taltaza.base.common.dal.userrole;

import java.util.HashMap;
import java.util.Map;

import pl.taltaza.base.common.dal.Model;

public class UserRole extends Model {
  private String userId;
  private Map<String, Boolean> roles = new HashMap<>();
  private Map<String,Map<String,Boolean>> rolesWithSource = new HashMap<>();
  /**
   * Starts at -1, while the other limits default to 0.
   */
  private long storageSpaceInBytes = -1;
  @Deprecated
  private long storageSpaceInMB;
  @Deprecated
  private long fileSizeLimitInMB;
  private long maxCollaborators;
  private long assignableLicences;

  public UserRole() {
  }

  /**
   * Only roles is taken from the source, and it is the same map instance, so changes through
   * either object show in both; userId stays null, rolesWithSource empty and storageSpaceInBytes
   * -1.
   */
  public UserRole(UserRole userRole) {
    this.roles = userRole.roles;
  }

  /**
   * Stores the given map itself rather than a copy.
   */
  public static UserRole create(String userId, Map<String, Boolean> roles) {
    UserRole userRole = new UserRole();
    userRole.setUserId(userId);
    userRole.setRoles(roles);
    return userRole;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Deprecated
  public Map<String, Boolean> getRoles() {
    return roles;
  }

  @Deprecated
  public void setRoles(Map<String, Boolean> roles) {
    this.roles = roles;
  }

  public Map<String, Map<String, Boolean>> getRolesWithSource() {
    // The fill happens only while the map is empty, so roles added later are not reflected once it
    // has content. Because this getter can change the object, equals and hashCode may give
    // different results before and after the first call.
    if(rolesWithSource.isEmpty()){
      updateRolesWithSourceFromRoles();
    }
    return rolesWithSource;
  }

  /**
   * Each role becomes an entry whose inner map has the role's own name as source, always set to
   * true, regardless of the role's flag in roles. Example: roles {"admin": false} yields
   * rolesWithSource {"admin": {"admin": true}}. An existing inner map for the role is reused
   * instead of replaced.
   */
  private void updateRolesWithSourceFromRoles() {
    for(String role : roles.keySet()){
      Map<String, Boolean> stringBooleanMap = rolesWithSource.get(role);
      if(stringBooleanMap == null){
        stringBooleanMap = new HashMap<>();
      }
      stringBooleanMap.put(role, true);
      rolesWithSource.put(role, stringBooleanMap);
    }
  }

  /**
   * The map is stored as given, then its keys are merged into roles; existing roles entries are
   * never removed. Example: roles {"a": true} and a new map keyed "b" leave roles as {"a": true,
   * "b": true}.
   */
  public void setRolesWithSource(Map<String, Map<String, Boolean>> rolesWithSource) {
    this.rolesWithSource = rolesWithSource;
    updateRolesFromRolesWithSource();
  }

  private void updateRolesFromRolesWithSource() {
    // Only keys count; the inner source maps and their flags are ignored, so every role present is
    // marked true.
    for(String role : rolesWithSource.keySet()){
      roles.put(role, true);
    }
  }

  public long getStorageSpaceInBytes() {
    return storageSpaceInBytes;
  }

  public void setStorageSpaceInBytes(long storageSpaceInBytes) {
    this.storageSpaceInBytes = storageSpaceInBytes;
  }

  @Deprecated
  public long getStorageSpaceInMB() {
    return storageSpaceInMB;
  }

  @Deprecated
  public void setStorageSpaceInMB(long storageSpaceInMB) {
    this.storageSpaceInMB = storageSpaceInMB;
  }

  @Deprecated
  public long getFileSizeLimitInMB() {
    return fileSizeLimitInMB;
  }

  @Deprecated
  public void setFileSizeLimitInMB(long fileSizeLimitInMB) {
    this.fileSizeLimitInMB = fileSizeLimitInMB;
  }

  public long getMaxCollaborators() {
    return maxCollaborators;
  }

  public void setMaxCollaborators(long maxCollaborators) {
    this.maxCollaborators = maxCollaborators;
  }

  public long getAssignableLicences() {
    return assignableLicences;
  }

  public void setAssignableLicences(long assignableLicences) {
    this.assignableLicences = assignableLicences;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    UserRole userRole = (UserRole) o;

    // Compares all eight fields, the reference-type ones null-aware; hashCode below uses the same
    // set, so equal objects hash alike.
    if (storageSpaceInBytes != userRole.storageSpaceInBytes) return false;
    if (storageSpaceInMB != userRole.storageSpaceInMB) return false;
    if (fileSizeLimitInMB != userRole.fileSizeLimitInMB) return false;
    if (maxCollaborators != userRole.maxCollaborators) return false;
    if (assignableLicences != userRole.assignableLicences) return false;
    if (userId != null ? !userId.equals(userRole.userId) : userRole.userId != null) return false;
    if (roles != null ? !roles.equals(userRole.roles) : userRole.roles != null) return false;
    return rolesWithSource != null ? rolesWithSource.equals(userRole.rolesWithSource) : userRole.rolesWithSource == null;

  }

  @Override
  public int hashCode() {
    int result = userId != null ? userId.hashCode() : 0;
    result = 31 * result + (roles != null ? roles.hashCode() : 0);
    result = 31 * result + (rolesWithSource != null ? rolesWithSource.hashCode() : 0);
    result = 31 * result + (int) (storageSpaceInBytes ^ (storageSpaceInBytes >>> 32));
    result = 31 * result + (int) (storageSpaceInMB ^ (storageSpaceInMB >>> 32));
    result = 31 * result + (int) (fileSizeLimitInMB ^ (fileSizeLimitInMB >>> 32));
    result = 31 * result + (int) (maxCollaborators ^ (maxCollaborators >>> 32));
    result = 31 * result + (int) (assignableLicences ^ (assignableLicences >>> 32));
    return result;
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("UserRole{");
    sb.append("userId='").append(userId).append('\'');
    sb.append(", roles=").append(roles);
    sb.append(", rolesWithSource=").append(rolesWithSource);
    sb.append(", storageSpaceInBytes=").append(storageSpaceInBytes);
    sb.append(", storageSpaceInMB=").append(storageSpaceInMB);
    sb.append(", fileSizeLimitInMB=").append(fileSizeLimitInMB);
    sb.append(", maxCollaborators=").append(maxCollaborators);
    sb.append(", assignableLicences=").append(assignableLicences);
    sb.append('}');
    return sb.toString();
  }
}
