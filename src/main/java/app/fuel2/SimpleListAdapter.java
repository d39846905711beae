package app.fuel2;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adds nothing to ArrayAdapter; all behaviour comes from the superclass constructor it calls.
 */
public final class SimpleListAdapter extends ArrayAdapter {

    public SimpleListAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

}
