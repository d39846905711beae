/*
 * User record with public mutable fields and derived labels. The getters choose among display
 * name, email and phone number, treating null and empty the same. Two shared constants are
 * sentinel users with empty email and phone. equals and hashCode cover all seven fields, so
 * changing a field changes the hash of an instance already stored in a hash-based collection.
 */
package app.user2;

import android.net.Uri;

import java.util.Objects;

public class AppUser2 implements AppUser {
  public static final AppUser2 UNKNOWN_USER = new AppUser2("UNKNOWN", "UNKNOWN_DISPLAY_NAME");
  public static final AppUser2 SIGNED_OUT_USER = new AppUser2("SIGNED_OUT", "SIGNED_OUT_DISPLAY_NAME");

  public String userId;
  public String email;

  public String displayName;

  public Uri photoUrl;

  public String phoneNumber;

  public boolean anonymous;

  public boolean emailVerified;

  /**
   * 이메일이 있으면 이메일을, 없으면 전화번호를 반환합니다.
   */
  public final String getNameOrEmail() {
    if (email != null && !email.isEmpty()) {
      return email;
    }

    if (phoneNumber != null && !phoneNumber.isEmpty()) {
      return phoneNumber;
    }

    // 제공되지 않은 경우 빈 문자열을 반환
    return "";
  }

  public final String getNameOrPhone() {
    // With a display name it returns email, else phone; without one it returns phone only when
    // email and phone are both set, so a user with just an email gets "".
    if (displayName != null && !displayName.isEmpty()) {
      if (email != null && !email.isEmpty()) {
        return email;
      }
      if (phoneNumber != null && !phoneNumber.isEmpty()) {
        return phoneNumber;
      }
    } else {
      if (email != null && !email.isEmpty() && phoneNumber != null && !phoneNumber.isEmpty()) {
        return phoneNumber;
      }
    }

    // 제공되지 않은 경우 빈 문자열을 반환
    return "";
  }

  public final String getDisplayLabel() {
    // Unlike the other getters, it ends with "-" instead of an empty string when nothing is set.
    if (displayName != null && !displayName.isEmpty()) {
      return displayName;
    } else if (email != null && !email.isEmpty()) {
      return email;
    } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
      return phoneNumber;
    }
    return "-";
  }


  public final boolean hasPhoneOnly(){
    return (email == null || email.isEmpty()) && (phoneNumber != null && !phoneNumber.isEmpty());
  }

  /**
   * The user id; account-scoped code reads it as id.
   */
  public final String getId() {
    return userId;
  }

  /**
   * Whether the auth user is anonymous; callers read it as isAnonymous.
   */
  public final boolean isAnonymous() {
    return anonymous;
  }

  public AppUser2() {
  }

  public AppUser2(String id, String displayName) {
    // Sentinels get empty strings rather than null for email and phone, so the getters treat both
    // as missing.
    this.userId = id;
    this.email = "";
    this.displayName = displayName;
    this.photoUrl = null;
    this.phoneNumber = "";
    this.anonymous = false;
    this.emailVerified = false;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass means a subclass instance never equals a plain AppUser2.
    if (o == null || getClass() != o.getClass()) return false;
    AppUser2 that = (AppUser2) o;
    return anonymous == that.anonymous && emailVerified == that.emailVerified
        && Objects.equals(userId, that.userId) && Objects.equals(email, that.email)
        && Objects.equals(displayName, that.displayName)
        && Objects.equals(photoUrl, that.photoUrl)
        && Objects.equals(phoneNumber, that.phoneNumber);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(userId, email, displayName, photoUrl, phoneNumber, anonymous, emailVerified);
  }

  @Override
  public final String toString() {
    return "AppUserImpl{" +
        "id='" + userId + '\'' +
        ", email='" + email + '\'' +
        ", displayName='" + displayName + '\'' +
        ", photoUrl=" + photoUrl +
        ", phoneNumber='" + phoneNumber + '\'' +
        ", anonymous=" + anonymous +
        ", emailVerified=" + emailVerified +
        '}';
  }
}
