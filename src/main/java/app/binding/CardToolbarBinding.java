/*
 * Binds an already inflated card item: bind looks up a toolbar and then a spinner under the given
 * view and, when both exist, wraps the root card and the toolbar as kind 1. The spinner must be
 * present but is not kept in any field.
 */
package app.binding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardToolbarBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final Toolbar toolbar;

    public CardToolbarBinding(@NonNull CardView cardView, @NonNull Toolbar toolbar, int kind) {
        this.kind = kind;
        this.cardView = cardView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static CardToolbarBinding bind(@NonNull View itemView) {
        // viewId is set to each lookup's id before that lookup runs, so when a check fails the
        // message names the first missing view; for example, a found toolbar with no spinner
        // reports the spinner's id.
        int viewId = 2131363288;
        Toolbar toolbar = ViewBindings.findChildViewById(itemView, 2131363288);
        if (toolbar != null) {
            viewId = 2131363293;
            Spinner spinner = ViewBindings.findChildViewById(itemView, 2131363293);
            if (spinner != null) {
                // The root is cast only after both children are found, so a root that is not a
                // CardView throws ClassCastException here.
                return new CardToolbarBinding((CardView) itemView, toolbar, 1);
            }
        }
        String resourcesName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourcesName));
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.cardView;
            default:
                return this.cardView;
        }
    }
}
