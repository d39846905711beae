package app.user2;

/**
 * A user of the app as the auth layer reports it; AppUser2 is the implementation. The two
 * sentinels stand for "not resolved yet" and "nobody signed in".
 */
public interface AppUser {
    AppUser2 UNKNOWN_USER = AppUser2.UNKNOWN_USER;
    AppUser2 SIGNED_OUT_USER = AppUser2.SIGNED_OUT_USER;
}
