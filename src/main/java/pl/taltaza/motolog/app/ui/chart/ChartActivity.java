/*
 * Pages through chart fragments for the vehicle passed in the intent extras, opening at the page
 * whose id was requested. The vehicle is selected through VehicleSelector on creation, and the
 * selector is attached on every start. Without extras the screen finishes at once. Up navigation
 * returns the currently selected vehicle as the activity result. Any page scroll ends an open
 * action mode, and pages can lock swiping through PagingControl.
 */
package pl.taltaza.motolog.app.ui.chart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import app.di2.ComponentHolder;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.component.screen.InjectionComponent;
import pl.taltaza.motolog.app.utils.PagingControl;
import pl.taltaza.motolog.app.ui.common.BaseActivity;
import pl.taltaza.motolog.app.ui.common.VehicleProvider;
import pl.taltaza.motolog.app.ui.common.VehicleSelector;
import pl.taltaza.motolog.app.ui.main.MotoMainActivity;
import pl.taltaza.motolog.app.ui.preference.PreferencesStatActivity;
import pl.taltaza.motolog.app.utils.DialogHelper;
import pl.taltaza.motolog.app.utils.ViewPagerPlus;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public class ChartActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PagingControl {

    @Inject
    SharedPreferences prefs;
    @Inject
    VehicleSelector vehicleSelector;
    @Inject
    StatsDataSource statsDataSource;

    @Inject
    DialogHelper preferenceHelper;

    @Inject
    VehicleProvider vehicleProvider;

    @Override
    public void inject(ComponentHolder component) {
        ((InjectionComponent) component).inject(this);
    }

    private ViewPagerPlus viewPager;
    private ActionMode actionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stat_fragment_activity);
        viewPager = (ViewPagerPlus) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive, so nearby charts are not rebuilt
        // when swiping.
        viewPager.setOffscreenPageLimit(2);

        Bundle activityIntent = getIntent().getExtras();
        if (activityIntent != null) {
            Vehicle vehicleFromIntent = (Vehicle) activityIntent.getSerializable("EXTRA_VEHICLE");
            // getInt gives 0 when "EXTRA_PAGE_ID" is absent, and the adapter then maps id 0 to a
            // position.
            int itemFromIntent = activityIntent.getInt(EXTRA_PAGE_ID);
            vehicleSelector.select(this, vehicleFromIntent, true);
            ChartPagerAdapter pagerAdapter = new ChartPagerAdapter(this, getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The page id is turned into an adapter position, and false jumps there without a
            // scroll animation.
            viewPager.setCurrentItem(pagerAdapter.getPosition(itemFromIntent), false);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        vehicleSelector.attach(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first leaves only this activity's menu resource in the menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.stat_fragment_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.actStatMenuSettings:
                Intent intent = new Intent(this, PreferencesStatActivity.class);
                // The result comes back to onActivityResult, which only hands it to the
                // superclass.
                startActivityForResult(intent, REQUEST_PREFERENCES);
                break;
            case android.R.id.home:
                // Up waits for the selected vehicle and finishes with it, and the lifecycle
                // binding drops the result if the screen ends first; only this branch returns true
                // directly.
                vehicleProvider.getSelectedVehicle()
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::finishWithVehicle);
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void finishWithVehicle(Vehicle activeVehicle) throws Exception {
        // The vehicle travels back under "RESULT_EXTRA_VEHICLE" with RESULT_OK.
        Intent intent = new Intent(this, MotoMainActivity.class);
        intent.putExtra("RESULT_EXTRA_VEHICLE", activeVehicle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // zakończ action modę, gdy zaczniemy przerzucać strony
        if (actionMode != null) {
            // Every scroll state change, including settling and idle, ends the mode.
            actionMode.finish();
        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        // Tracks the running action mode so page scrolling can end it; onSupportActionModeFinished
        // clears it.
        actionMode = mode;
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        actionMode = null;
    }

    @Override
    public void disablePaging() {
        // Called by pages through PagingControl to block swiping until enablePaging is called.
        viewPager.setPagingEnabled(false);
    }

    @Override
    public void enablePaging() {
        viewPager.setPagingEnabled(true);
    }

    private static final int REQUEST_PREFERENCES = 2;
    private static final String EXTRA_PAGE_ID = "EXTRA_PAGE_ID";
}
