package pl.taltaza.android.arch.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import pl.taltaza.android.arch.base.component.BaseComponent;

/**
 * The older screens' fragment: injected from the application's component, when it has one, as it
 * is attached.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void inject(BaseComponent component);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context.getApplicationContext() instanceof BaseComponent.Owner) {
            inject(((BaseComponent.Owner) context.getApplicationContext()).getBaseComponent());
        }
    }
}
