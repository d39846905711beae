package pl.taltaza.android.arch.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The older application as the drawer asks it: whether the signed-in user's e-mail is verified. */
public interface BaseApplication {
    void checkEmailVerified(Function1<Boolean, Unit> callback);
}
