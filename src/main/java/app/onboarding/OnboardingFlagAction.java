package app.onboarding;

import common.VoidResult;

import kotlin.jvm.functions.Function1;

public final class OnboardingFlagAction implements Function1 {
    public final int mode;
    public final SignInFlowProvider owner;

    public OnboardingFlagAction(SignInFlowProvider owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The argument is ignored. Mode 0 publishes false to signOutRequests, and any other mode
     * publishes false to signInRequests.
     */
    public final Object invoke(Object p0) {
        switch (this.mode) {
            case 0:
                this.owner.signOutRequests.publish(Boolean.FALSE);
                return VoidResult.INSTANCE;
            default:
                this.owner.signInRequests.publish(Boolean.FALSE);
                return VoidResult.INSTANCE;
        }
    }
}
