/*
 * Adapts a Kotlin no-argument callback into a click listener, so a click invokes the stored action
 * once and returns without reading the clicked view.
 */
package app.changelog;

import android.view.View;

import kotlin.jvm.functions.Function0;

import app.ui.actions.OverviewFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final Function0 action;
    public final int kind;

    public ActionClickListener(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0, 1 and any other value all reach the same single action.invoke() call.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return;
            case 1:
                this.action.invoke();
                return;
            default:
                OverviewFragment.Companion companion = OverviewFragment.companion;
                this.action.invoke();
                return;
        }
    }
}
