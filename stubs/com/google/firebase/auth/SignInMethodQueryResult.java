// Stand-in for com.google.firebase.auth.SignInMethodQueryResult (Firebase Authentication, not
// served): the sign-in methods of an e-mail address.
package com.google.firebase.auth;

import java.util.List;

public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
