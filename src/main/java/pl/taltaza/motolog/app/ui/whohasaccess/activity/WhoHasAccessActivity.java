/*
 * Screen listing who has access to a model. It reads the model id from the launch intent, passes
 * it to the permission view model, refreshes the licence and shows UserListFragment under a
 * toolbar.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.activity;

import app.collaborators.UserListFragment;

import app.permission.PermissionViewModel;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity;

public class WhoHasAccessActivity extends LifecycleObserverActivity {

    private static final String WHO_HAS_ACCESS_FRAGMENT_TAG = "WHO_HAS_ACCESS_FRAGMENT_TAG";

    @Inject PermissionViewModel viewModel;

    @Override
    public final void inject(Object component) {
        // The activity graph fills the @Inject fields (the base activity's and viewModel).
        ((MotoActivityComponent) component).inject(this);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558481);
        Toolbar toolbar = findViewById(2131363288);
        toolbar.setTitle(2131952858);
        setupToolbar(toolbar);

        // Without the EXTRA_MODEL_ID extra, the activity finishes before it touches the view model
        // or adds the fragment.
        String modelId = getIntent().getStringExtra("EXTRA_MODEL_ID");
        if(modelId == null) {
            finish();
            return;
        }

        viewModel.setUserId(modelId);
        viewModel.refreshLicence();

        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a duplicate under the same tag.
        if(savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(2131362140,
                            new UserListFragment(), WHO_HAS_ACCESS_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu show, though no items are inflated into it.
        return true;
    }
}
