package pl.taltaza.motolog.app.data.state;

import android.content.Context;

/** The signed-in user's local state, kept in its own preferences file; a first-time user starts it anew. */
public class StateComponent {
    private final Context context;

    public StateComponent(Context context) {
        this.context = context;
    }

    public void reset() {
        context.getSharedPreferences("user_state", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
