/*
 * Exposes a Button together with a root View.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

public interface ButtonBinding {
    Button getButton();

    View getRoot();
}
