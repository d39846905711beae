/*
 * Kotlin no-argument function that runs the wrapped action and returns Unit, discarding the
 * action's own result.
 */
package pl.taltaza.motolog.app.ui.common;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ChainedAction implements Function0 {
    public final int kind;
    public final Function0 action;

    @Override
    public final Object invoke() {
        // Both branches do the same thing, so kind never changes the outcome.
        switch (kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }

    public ChainedAction(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }
}
