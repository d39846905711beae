/*
 * Holds one user's profile fields and two update flags. The copy constructor duplicates every
 * field declared here, and getDisplayId picks one human-readable label from whichever identifying
 * field is filled in first.
 */
package pl.taltaza.base.common.dal.user;

import pl.taltaza.base.common.dal.ModelWithId;

public class User extends ModelWithId {
  /**
   * Both flags start false explicitly, and the copy constructor carries them over, so a copy keeps
   * any pending update or migration marker of its source.
   */
  private boolean requiresRolesUpdate = false;
  private boolean requiresPermissionMigration = false;
  private String email;
  private String displayName;
  private String photoUrl;
  private String phoneNumber;
  private boolean anonymous;
  private String nonExistingUserIdentity;
  private boolean emailVerified;

  public User() {
  }

  /**
   * Copies all nine fields declared in this class after super(user) handles the parent's part; the
   * String fields share the same instances, which cannot change because String is immutable.
   */
  public User(User user){
    super(user);
    this.email = user.email;
    this.displayName = user.displayName;
    this.photoUrl = user.photoUrl;
    this.phoneNumber = user.phoneNumber;
    this.anonymous = user.anonymous;
    this.nonExistingUserIdentity = user.nonExistingUserIdentity;
    this.emailVerified = user.emailVerified;
    this.requiresRolesUpdate = user.requiresRolesUpdate;
    this.requiresPermissionMigration = user.requiresPermissionMigration;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  public void setPhotoUrl(String photoUrl) {
    this.photoUrl = photoUrl;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public boolean isAnonymous() {
    return anonymous;
  }

  public void setAnonymous(boolean anonymous) {
    this.anonymous = anonymous;
  }

  public String getNonExistingUserIdentity() {
    return nonExistingUserIdentity;
  }

  public void setNonExistingUserIdentity(String nonExistingUserIdentity) {
    this.nonExistingUserIdentity = nonExistingUserIdentity;
  }

  public boolean isEmailVerified() {
    return emailVerified;
  }

  public boolean isRequiresRolesUpdate() {
    return requiresRolesUpdate;
  }

  public void setRequiresRolesUpdate(boolean requiresRolesUpdate) {
    this.requiresRolesUpdate = requiresRolesUpdate;
  }

  public boolean isRequiresPermissionMigration() {
    return requiresPermissionMigration;
  }

  public void setRequiresPermissionMigration(boolean requiresPermissionMigration) {
    this.requiresPermissionMigration = requiresPermissionMigration;
  }

  public void setEmailVerified(boolean emailVerified) {
    this.emailVerified = emailVerified;
  }

  /**
   * Checks email, phoneNumber, displayName and nonExistingUserIdentity in that order, skipping
   * null and empty values, and falls back to getId(). A whitespace-only string is not empty, so it
   * still wins. Example: email "" and phoneNumber "600100200" gives "600100200".
   */
  public String getDisplayId(){
    return email != null && !email.isEmpty() ?
      email :
      phoneNumber != null && !phoneNumber.isEmpty() ?
        phoneNumber :
        displayName != null && !displayName.isEmpty() ?
          displayName :
          nonExistingUserIdentity != null && !nonExistingUserIdentity.isEmpty() ?
            nonExistingUserIdentity :
            getId();
  }
}
