/*
 * Answers the system's account requests for the app's account type without carrying any of them
 * out. addAccount and confirmCredentials return null, and the other five callbacks throw
 * UnsupportedOperationException. No state is kept between calls.
 */
package pl.taltaza.motolog.app;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * The account authenticator that AuthenticationService binds: the app's accounts are signed in
 * through the app itself, so this authenticator adds, confirms and refreshes nothing.
 */
public class AuthenticatorBinder extends AbstractAccountAuthenticator {

    /**
     * The base class needs the context; this authenticator keeps nothing of its own.
     */
    public AuthenticatorBinder(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // Returns no result bundle, so no sign-in screen intent and no account is produced here.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        // This likewise returns no result bundle, and no credentials are ever checked here.
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        // No token is issued through the account manager; a token request reaches this throw
        // instead of a result.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        throw new UnsupportedOperationException();
    }
}
