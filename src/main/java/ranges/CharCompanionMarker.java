/*
 * Empty marker whose public constructor ignores its int and delegates privately.
 */
package ranges;

public final class CharCompanionMarker {
    public CharCompanionMarker(int i) {
        this();
    }

    private CharCompanionMarker(){}
}
