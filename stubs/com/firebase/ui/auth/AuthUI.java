// Stand-in for FirebaseUI Auth's AuthUI (com.firebaseui:firebase-ui-auth, not served): sign-out
// and the sign-in intent, which opens the KickoffActivity stand-in (an e-mail and password form
// on the local FirebaseAuth stand-in).
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    public static final String EMAIL_PROVIDER = "password";
    public static final String GOOGLE_PROVIDER = "google.com";
    public static final String FACEBOOK_PROVIDER = "facebook.com";
    public static final String PHONE_VERIFICATION_PROVIDER = "phone";
    public static final String ANONYMOUS_PROVIDER = "anonymous";

    static final String EXTRA_PROVIDERS = "extra_providers";
    static final String EXTRA_UPGRADE_ANONYMOUS = "extra_upgrade_anonymous";

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /**
     * This signs out of the local FirebaseAuth only and returns an already-complete task;
     * FirebaseUI also signs out of identity providers and completes asynchronously.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig(EMAIL_PROVIDER);
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig(GOOGLE_PROVIDER);
            }
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig(FACEBOOK_PROVIDER);
            }
        }

        public static final class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig(PHONE_VERIFICATION_PROVIDER);
            }
        }
    }

    public final class SignInIntentBuilder {
        private final List<String> providers = new ArrayList<>();
        private boolean upgradeAnonymous;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            for (IdpConfig config : idpConfigs) {
                providers.add(config.getProviderId());
            }
            return this;
        }

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            upgradeAnonymous = true;
            return this;
        }

        /**
         * The argument is dropped here, as with the logo, theme and policy links below, whereas
         * FirebaseUI keeps each of them for the sign-in flow.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            return this;
        }

        public Intent build() {
            return new Intent()
                    .setClassName("pl.taltaza.motolog.app", KickoffActivity.class.getName())
                    .putStringArrayListExtra(EXTRA_PROVIDERS, new ArrayList<>(providers))
                    .putExtra(EXTRA_UPGRADE_ANONYMOUS, upgradeAnonymous);
        }
    }
}
