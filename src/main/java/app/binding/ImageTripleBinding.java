/*
 * Wraps a ConstraintLayout root and three ImageViews as handed over by the caller; there is no
 * inflate or bind here, so whoever builds it finds the views first.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageTripleBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ImageTripleBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, int kind) {
        this.kind = kind;
        this.rootLayout = constraintLayout;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.thirdImage = imageView3;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
