/*
 * Dialog fragment that shows a date picker starting at the millisecond time passed under the
 * "DATE" argument. Injection takes DatePickerRelays from the activity component. onCreate reads
 * the date, and onCreateDialog builds the dialog with a DateSetListener, which sets dateSelected
 * and publishes the picked day on dateEvents. When the dialog closes, onDismiss sends a plain
 * object on dismissEvents only if no date was picked, so a listener can tell a pick from a cancel.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import app.di2.UiComponent;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.ActivityInjector;
import pl.taltaza.motolog.app.ui.common.ViewBindings2;

public class DatePickerFragment extends ActivityInjector {
    @Inject
    DatePickerRelays relays;
    /**
     * Set by DateSetListener and reset in onCreateDialog, so each new dialog starts unpicked.
     */
    public boolean dateSelected = false;

    public long date;

    @Override
    public void injectComponent(Object component) {
        inject((MotoActivityComponent) component);
    }

    @Override
    public void inject(MotoActivityComponent component) {
        // The component must be a UiComponent; any other type throws ClassCastException here.
        UiComponent impl = (UiComponent) component;
        ViewBindings2.injectUnitFormatter(this, impl.appComponent.unitFormatterProvider.get());

        relays = impl.activityComponent.datePickerRelaysProvider.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "DATE" key gives 0, so the picker would open at the epoch.
        date = getArguments().getLong("DATE");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the passed date as the default date in the picker
        final Calendar c = new GregorianCalendar();
        // Calendar months are zero-based, which is what DatePickerDialog expects.
        c.setTimeInMillis(date);

        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it

        dateSelected = false;

        // 2132017171: dialog theme style resource
        return new DatePickerDialog(getContext(), 2132017171, new DateSetListener(this), year, month, day);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if(!dateSelected) {
            relays.dismissEvents.onNext(new Object());
        }

        super.onDismiss(dialog);
    }
}
