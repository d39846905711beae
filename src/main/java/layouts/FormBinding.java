/*
 * Binds the onboarding screen: bind takes a view already inflated from layout_signin, looks up the
 * pager, the previous, next, sign-in and later buttons, the terms text and the sign-in and loading
 * layouts by id, and passes them to the private constructor, which only stores them. There is no
 * inflate here, so the caller inflates first and then calls bind.
 */
package layouts;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import pl.taltaza.motolog.app.R;

/**
 * Binding of layout_signin, the onboarding screen: the pager of steps with its previous and next
 * buttons, the sign-in and "later" buttons, the terms text, and the loading layout shown while
 * signing in.
 */
public final class FormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final Button previousButton;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final LinearLayout signInLayout;
    @NonNull
    public final Button signInButton;
    @NonNull
    public final Button laterButton;
    @NonNull
    public final TextView termsText;
    @NonNull
    public final LinearLayout loadingLayout;

    /**
     * Parameters come in the same order as the fields, and each is stored as bind found it,
     * unchecked.
     */
    private FormBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager, @NonNull Button previousButton,
                        @NonNull Button nextButton, @NonNull LinearLayout signInLayout, @NonNull Button signInButton,
                        @NonNull Button laterButton, @NonNull TextView termsText, @NonNull LinearLayout loadingLayout) {
        this.rootView = rootView;
        this.pager = pager;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.signInLayout = signInLayout;
        this.signInButton = signInButton;
        this.laterButton = laterButton;
        this.termsText = termsText;
        this.loadingLayout = loadingLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // The cast requires a LinearLayout root; the lookups are matched to the constructor by
        // position, so their order must stay pager, previous, next, sign-in layout, sign-in
        // button, later, terms, loading.
        return new FormBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.pager),
                rootView.findViewById(R.id.previousButton),
                rootView.findViewById(R.id.nextButton),
                rootView.findViewById(R.id.signInLayout),
                rootView.findViewById(R.id.signInButton),
                rootView.findViewById(R.id.laterButton),
                rootView.findViewById(R.id.termsText),
                rootView.findViewById(R.id.loadingLayout));
    }
}
