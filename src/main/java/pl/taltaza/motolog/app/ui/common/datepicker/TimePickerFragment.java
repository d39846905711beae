/*
 * Dialog fragment that shows a 24-hour time picker preset to the "HOUR" and "MINUTE" arguments.
 * Injection takes DatePickerRelays from the activity component. The TimeSetListener built in
 * onCreateDialog publishes the chosen time on the relays' timeEvents subject. Unlike the date
 * picker, closing this dialog without a choice sends no event.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import app.di2.UiComponent;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.ActivityInjector;
import pl.taltaza.motolog.app.ui.common.ViewBindings2;

public class TimePickerFragment extends ActivityInjector {
    @Inject
    DatePickerRelays relays;

    @Override
    public void injectComponent(Object component) {
        inject((MotoActivityComponent) component);
    }

    @Override
    public void inject(MotoActivityComponent component) {
        UiComponent impl = (UiComponent) component;
        ViewBindings2.injectUnitFormatter(this, impl.appComponent.unitFormatterProvider.get());
        relays = impl.activityComponent.datePickerRelaysProvider.get();
    }

    public int hour;
    /**
     * Hour of day runs from 0 to 23, matching the 24-hour picker.
     */
    public int minute;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys fall back to 0, so the picker opens at 00:00.
        hour = getArguments().getInt("HOUR", 0);
        minute = getArguments().getInt("MINUTE", 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 2132017171: dialog theme style resource; 24-hour view
        return new TimePickerDialog(getContext(), 2132017171, new TimeSetListener(this), hour, minute, true);
    }
}
