/*
 * Binds the promo card layout promo_trap_card: its text and its two buttons, the promo-code one
 * and the later one. inflate passes the inflated root to bind, which requires all three children
 * and throws a NullPointerException naming the first one missing. PromoCodeItem builds
 * PromoTrapViewHolder through inflate, so the holder gets either complete views or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.taltaza.motolog.app.R;

/** The binding of layout promo_trap_card, as generated. */
public final class PromoTrapCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView promoText;

    @NonNull
    public final Button promoCodeButton;

    @NonNull
    public final Button laterButton;

    private PromoTrapCardBinding(@NonNull LinearLayout rootView, @NonNull TextView promoText, @NonNull Button promoCodeButton, @NonNull Button laterButton) {
        this.rootView = rootView;
        this.promoText = promoText;
        this.promoCodeButton = promoCodeButton;
        this.laterButton = laterButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromoTrapCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PromoTrapCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached gives the root the parent's layout params without adding it. The
        // addView below adds it only on request, and it throws if parent is null then.
        View root = inflater.inflate(R.layout.promo_trap_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromoTrapCardBinding bind(@NonNull View rootView) {
        int id;
        // Checks promo_text, then promo_code_button, then later_button. For example, with
        // later_button absent, both earlier lookups succeed and the error names later_button.
        missingId: {
            id = R.id.promo_text;
            TextView promoText = ViewBindings.findChildViewById(rootView, id);
            if (promoText == null) {
                break missingId;
            }

            id = R.id.promo_code_button;
            Button promoCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeButton == null) {
                break missingId;
            }

            id = R.id.later_button;
            Button laterButton = ViewBindings.findChildViewById(rootView, id);
            if (laterButton == null) {
                break missingId;
            }

            // The cast needs the card's root to be a LinearLayout, or a ClassCastException is
            // thrown here.
            return new PromoTrapCardBinding((LinearLayout) rootView, promoText, promoCodeButton, laterButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
