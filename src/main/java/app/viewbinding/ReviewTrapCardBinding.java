/*
 * Ties the seven views of review_trap_card (two images, two labels and three buttons) to typed
 * fields over a LinearLayout root. Both inflate overloads build the tree and pass it to bind, and
 * bind can also be called on a tree inflated elsewhere. bind checks the views one at a time in a
 * fixed order and creates the binding only when every one is present. Otherwise it throws, naming
 * the first absent id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.taltaza.motolog.app.R;

/** The binding of layout review_trap_card, as generated. */
public final class ReviewTrapCardBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to LinearLayout to fill it, so a root of any
     * other type fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView reviewTrapTopImage;

    @NonNull
    public final ImageView reviewTrapMainImage;

    @NonNull
    public final TextView reviewTrapLabel;

    @NonNull
    public final Button rateButton;

    @NonNull
    public final Button feedbackButton;

    @NonNull
    public final TextView doNotAskLabel;

    @NonNull
    public final Button doNotAskButton;

    private ReviewTrapCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView reviewTrapTopImage, @NonNull ImageView reviewTrapMainImage, @NonNull TextView reviewTrapLabel, @NonNull Button rateButton, @NonNull Button feedbackButton, @NonNull TextView doNotAskLabel, @NonNull Button doNotAskButton) {
        this.rootView = rootView;
        this.reviewTrapTopImage = reviewTrapTopImage;
        this.reviewTrapMainImage = reviewTrapMainImage;
        this.reviewTrapLabel = reviewTrapLabel;
        this.rateButton = rateButton;
        this.feedbackButton = feedbackButton;
        this.doNotAskLabel = doNotAskLabel;
        this.doNotAskButton = doNotAskButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReviewTrapCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach set to false, the card is not added anywhere, so the
        // caller must place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReviewTrapCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so that inflate returns the card's own root instead of parent.
        // When attaching is asked for, the addView below does it.
        View root = inflater.inflate(R.layout.review_trap_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReviewTrapCardBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this labeled block and skips the return, so control
        // reaches the throw with id naming the view just sought.
        missingId: {
            id = R.id.review_trap_top_image;
            ImageView reviewTrapTopImage = ViewBindings.findChildViewById(rootView, id);
            if (reviewTrapTopImage == null) {
                break missingId;
            }

            id = R.id.review_trap_main_image;
            ImageView reviewTrapMainImage = ViewBindings.findChildViewById(rootView, id);
            if (reviewTrapMainImage == null) {
                break missingId;
            }

            id = R.id.review_trap_label;
            TextView reviewTrapLabel = ViewBindings.findChildViewById(rootView, id);
            if (reviewTrapLabel == null) {
                break missingId;
            }

            id = R.id.rate_button;
            Button rateButton = ViewBindings.findChildViewById(rootView, id);
            if (rateButton == null) {
                break missingId;
            }

            id = R.id.feedback_button;
            Button feedbackButton = ViewBindings.findChildViewById(rootView, id);
            if (feedbackButton == null) {
                break missingId;
            }

            id = R.id.do_not_ask_label;
            TextView doNotAskLabel = ViewBindings.findChildViewById(rootView, id);
            if (doNotAskLabel == null) {
                break missingId;
            }

            id = R.id.do_not_ask_button;
            Button doNotAskButton = ViewBindings.findChildViewById(rootView, id);
            if (doNotAskButton == null) {
                break missingId;
            }

            return new ReviewTrapCardBinding((LinearLayout) rootView, reviewTrapTopImage, reviewTrapMainImage, reviewTrapLabel, rateButton, feedbackButton, doNotAskLabel, doNotAskButton);
        }
        // Example: if both images and the label exist but rate_button does not, the break happens
        // at that check and the message names rate_button's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
