/*
 * Shows one of two bundled text documents in a text fragment under a toolbar, choosing it from the
 * last path segment of the launching intent's data string. "terms" and "libraries" each pick a
 * title string and a raw resource, while a malformed link or any other segment shows an "Invalid
 * link" toast and closes the screen. Subtitles pushed through setToolbarSubtitle go to the support
 * action bar.
 */
package pl.taltaza.motolog.app.ui.about;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import pl.taltaza.android.arch.ui.ArchActivity;
import app.di2.ComponentHolder;
import pl.taltaza.motolog.app.inject.Injectable;
import pl.taltaza.android.arch.ui.text.TextFragment;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.component.screen.InjectionComponent;

public class TextActivity extends ArchActivity implements Injectable {

    @Override
    public void inject(ComponentHolder component) {
        ((InjectionComponent) component).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_with_toolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        String dataString  = getIntent().getDataString();
        if(dataString == null || !dataString.contains("/") || dataString.charAt(dataString.length() - 1) == '/') {
            Toast.makeText(this, "Invalid link", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String lastSegment = dataString.substring(dataString.lastIndexOf("/") + 1);
        // Validation runs before this check, so a bad link still finishes after recreation; the
        // fragment added earlier is restored by the fragment manager, and adding it again would
        // stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        switch (lastSegment) {
            case "terms":
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, TextFragment.newInstance(getString(R.string.about_text_terms_and_conditions), R.raw.terms_and_conditions))
                        .commit();
                break;
            case "libraries":
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, TextFragment.newInstance(getString(R.string.about_text_software_licences), R.raw.attributions))
                        .commit();
                break;
            default:
                Toast.makeText(this, "Invalid link", Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
    }

    @Override
    public void setToolbarSubtitle(String subtitle) {
        // The action bar is null when the layout had no toolbar to install.
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setSubtitle(subtitle);
        }
    }
}
