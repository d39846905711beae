/*
 * A singleton whose serverValues map holds the single pair ".sv" to "timestamp". This is the
 * marker that the Firebase Realtime Database replaces with the server's time when the value is
 * written.
 */
package firebase.values;

import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class FirebaseServerValue {

    public static final FirebaseServerValue instance = new FirebaseServerValue();

    public static final Map<String, String> serverValues = MapsKt.mapOf(new Pair(".sv", "timestamp"));

    private FirebaseServerValue() {
    }

    /**
     * Every instance compares equal and shares one constant hash code, which keeps hashCode
     * consistent with equals.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FirebaseServerValue)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 1844925831;
    }

    public final String toString() {
        return "FirebaseServerValue";
    }
}
