// Stand-in for com.google.firebase.auth.PhoneAuthCredential (Firebase Authentication, not
// served): a verification id and the SMS code typed for it; the local phone verification stand-in
// sends no SMS and takes the code as typed.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getProvider() {
        return PhoneAuthProvider.PROVIDER_ID;
    }

    public String getSignInMethod() {
        return PhoneAuthProvider.PHONE_SIGN_IN_METHOD;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /** The phone number the verification was started for. */
    String getPhoneNumber() {
        return PhoneAuthProvider.phoneNumberOf(verificationId);
    }

    String getAccountKey() {
        return "phone:" + getPhoneNumber();
    }
}
