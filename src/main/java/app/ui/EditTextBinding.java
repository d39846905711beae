/*
 * Exposes an EditText together with a root View.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

public interface EditTextBinding {
    EditText getEditText();

    View getRoot();
}
