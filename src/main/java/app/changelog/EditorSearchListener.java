/*
 * Handles the keyboard's Next action (id 5) by moving focus to the next view forward (direction
 * 2).
 */
package app.changelog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class EditorSearchListener implements TextView.OnEditorActionListener {

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != 5) {
            return false;
        }
        View nextView = v.focusSearch(2);
        // Returns true only when a next view exists and refuses focus, and false otherwise.
        return (nextView == null || nextView.requestFocus(2)) ? false : true;
    }
}
