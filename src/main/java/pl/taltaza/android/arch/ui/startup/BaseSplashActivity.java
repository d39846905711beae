package pl.taltaza.android.arch.ui.startup;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The older splash screen: opens the app's start-up screen and closes.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    public abstract Class<? extends BaseStartUpActivity> getStartUpActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getStartUpActivityClass()));
        finish();
    }
}
