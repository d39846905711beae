// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Authentication, not served):
// phone verification on the device alone. No SMS is sent: verifyPhoneNumber reports the code as
// sent at once (a verification id that carries the number), and the code typed for it is taken as
// it is. An empty number fails the verification.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";
    public static final String PHONE_SIGN_IN_METHOD = "phone";
    private static final String ID_PREFIX = "local-verification:";

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        verify(options.phoneNumber, options.callbacks);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verify(phoneNumber, callbacks);
    }

    private static void verify(String phoneNumber, OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The phone number is empty."));
        } else {
            callbacks.onCodeSent(ID_PREFIX + phoneNumber, new ForceResendingToken());
        }
    }

    static String phoneNumberOf(String verificationId) {
        return verificationId != null && verificationId.startsWith(ID_PREFIX) ? verificationId.substring(ID_PREFIX.length()) : verificationId;
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
