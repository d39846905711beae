/*
 * Immutable pair of two boolean flags, fixed in the constructor.
 */
package app.fuel2;

public final class FlagPair {
    public final boolean primaryFlag;
    public final boolean secondaryFlag;

    public FlagPair(boolean primaryFlag, boolean secondaryFlag) {
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }
}
