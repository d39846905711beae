/*
 * Inflates a ConstraintLayout holding two images, an AppCompatEditText and a TextInputLayout,
 * checks each child in turn and returns kind 0; the first missing child stops inflation with a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

public final class ImageInputBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ImageInputBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull AppCompatEditText appCompatEditText, @NonNull TextInputLayout textInputLayout, int kind) {
        this.kind = kind;
        this.rootLayout = constraintLayout;
        this.firstImage = imageView;
        this.secondImage = imageView2;
        this.editText = appCompatEditText;
        this.inputLayout = textInputLayout;
    }

    @NonNull
    public static ImageInputBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // viewGroup only supplies layout params for the root; attachToRoot is false, so the caller
        // adds getRoot() to viewGroup itself. A null viewGroup is allowed.
        View itemView = layoutInflater.inflate(2131558440, viewGroup, false);
        // viewId is reassigned before each lookup, so at the throw it holds the failed child's id;
        // for example, if both images are found but the edit text is not, the message names the
        // edit text's resource.
        int viewId = 2131361982;
        ImageView imageView = ViewBindings.findChildViewById(itemView, 2131361982);
        if (imageView != null) {
            viewId = 2131361983;
            ImageView imageView2 = ViewBindings.findChildViewById(itemView, 2131361983);
            if (imageView2 != null) {
                viewId = 2131361984;
                AppCompatEditText appCompatEditText = ViewBindings.findChildViewById(itemView, 2131361984);
                if (appCompatEditText != null) {
                    viewId = 2131361985;
                    TextInputLayout textInputLayout = ViewBindings.findChildViewById(itemView, 2131361985);
                    if (textInputLayout != null) {
                        // The root is cast only after all four children are found, so a root that
                        // is not a ConstraintLayout throws ClassCastException here.
                        return new ImageInputBinding((ConstraintLayout) itemView, imageView, imageView2, appCompatEditText, textInputLayout, 0);
                    }
                }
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
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
