package pl.taltaza.android.arch.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The older settings screens' activity: handed its component once the app's data is ready. */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void onDataReady(Object data);
}
