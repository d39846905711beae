/*
 * One-argument callback that ignores its argument and pushes Boolean.FALSE into one of the owner's
 * request streams: mode 0 into sign-out requests, any other mode into sign-in requests.
 */
package app.onboarding;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class OnboardingFlagAction implements Function1 {
    public final int mode;
    public final SignInFlowSource owner;

    public OnboardingFlagAction(SignInFlowSource owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final Object invoke(Object p0) {
        switch (this.mode) {
            case 0:
                this.owner.getSignOutRequests().onNext(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.owner.getSignInRequests().onNext(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
