package app.auth3;

/**
 * Outcome of a sign-in or account-linking attempt, as reported to the sign-in callbacks.
 */
public interface AuthState {
}
