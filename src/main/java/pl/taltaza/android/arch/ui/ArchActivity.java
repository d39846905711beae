package pl.taltaza.android.arch.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The older screens' activity with an app bar whose subtitle its fragments set (a text page shows
 * its title there).
 */
public abstract class ArchActivity extends AppCompatActivity {

    public abstract void setToolbarSubtitle(String subtitle);
}
